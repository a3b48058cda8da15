/*
 * Declares the consultancy API's one Retrofit call, which fetches a client's countries and their
 * universities.
 */
package garlelia.com.consultancymanageradmin.API;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

import garlelia.com.consultancymanageradmin.Model.AbroadSection.AbroadSectionResponse;

/**
 * The consultancy API.
 */
public interface ClientAPI {

    /**
     * Client 7 requests abroad_section/7 under the base URL.
     */
    @GET("abroad_section/{client_id}")
    Call<AbroadSectionResponse> getAbroadSection(@Path("client_id") int clientId);
}
