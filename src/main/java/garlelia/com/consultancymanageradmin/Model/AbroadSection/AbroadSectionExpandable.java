/*
 * A country row for ExpandableCountryListAdapter, with the universities it shows when expanded. It
 * has no equals, so the adapter's expanded set compares instances.
 */
package garlelia.com.consultancymanageradmin.Model.AbroadSection;

import java.util.List;

/**
 * A country row of the list, which expands to its universities.
 */
public class AbroadSectionExpandable {
    public String country_name;
    public List<University> children;

    public AbroadSectionExpandable(String country_name, List<University> children) {
        this.country_name = country_name;
        this.children = children;
    }
}
