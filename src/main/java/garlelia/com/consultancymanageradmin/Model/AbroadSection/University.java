/*
 * One university as Gson reads it; the adapter compares its name with the selected university.
 */
package garlelia.com.consultancymanageradmin.Model.AbroadSection;

public class University {
    public String university_name;
}
