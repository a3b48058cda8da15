/*
 * The whole abroad_section response; Gson fills data from its "data" array.
 */
package garlelia.com.consultancymanageradmin.Model.AbroadSection;

import java.util.List;

public class AbroadSectionResponse {
    public List<AbroadSection> data;
}
