/*
 * One country of the response's data list, which Gson fills from the JSON keys country_name and
 * universities.
 */
package garlelia.com.consultancymanageradmin.Model.AbroadSection;

import java.util.List;

/**
 * A country the consultancy sends students to, as the API sends it.
 */
public class AbroadSection {
    public String country_name;
    public List<University> universities;
}
