/*
 * Declares the Retrofit endpoints for the catalog service: category lists, product lists, single
 * products, filtering by type and search. Every endpoint returns the same ApiResponse wrapper.
 * Most endpoints come in two overloads that differ only by a trailing "key" query parameter. Image
 * width and height are passed as i_w and i_h so the server can size the returned picture URLs.
 * Retrofit leaves out any query parameter whose value is null, so callers can pass null for
 * filters they don't use.
 */
package com.norradex.inforino.core.pravzhizn;

import com.norradex.inforino.core.api.ApiResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface Api {
    /**
     * Passing a null parentId drops the parent_id parameter from the request.
     */
    @GET("api/category/list/")
    Call<ApiResponse> getCategoryList(@Query("parent_id") Long parentId,
                                      @Query("i_w") Integer imageWidth,
                                      @Query("i_h") Integer imageHeight);

    @GET("api/category/list/")
    Call<ApiResponse> getCategoryList(@Query("parent_id") Long parentId,
                                      @Query("i_w") Integer imageWidth,
                                      @Query("i_h") Integer imageHeight,
                                      @Query("key") String key);


    /**
     * page and page_size control paging. section_id is marked deprecated, but it is still sent
     * when it is not null.
     */
    @GET("api/product/list/")
    Call<ApiResponse> getProducts(
            @Deprecated @Query("section_id") Long sectionId,
            @Query("category_id") Long categoryId,
            @Query("page") Integer page,
            @Query("page_size") Integer itemsCount,
            @Query("i_w") Integer imageWidth,
            @Query("i_h") Integer imageHeight);

    @GET("api/product/list/")
    Call<ApiResponse> getProducts(
            @Deprecated @Query("section_id") Long sectionId,
            @Query("category_id") Long categoryId,
            @Query("page") Integer page,
            @Query("page_size") Integer itemsCount,
            @Query("i_w") Integer imageWidth,
            @Query("i_h") Integer imageHeight,
            @Query("key") String key);

    /**
     * Filters by the section's string uid rather than its numeric id, and has no overload with a
     * key.
     */
    @GET("api/product/list/")
    Call<ApiResponse> getProductsByParent(
            @Query("section_uid") String parent,
            @Query("page") Integer page,
            @Query("page_size") Integer itemsCount,
            @Query("i_w") Integer imageWidth,
            @Query("i_h") Integer imageHeight);

    @GET("api/product/view/")
    Call<ApiResponse> getProduct(@Query(value = "id") Long id,
                                 @Query("i_w") Integer imageWidth,
                                 @Query("i_h") Integer imageHeight);

    @GET("api/product/view/")
    Call<ApiResponse> getProduct(@Query(value = "id") Long id,
                                 @Query("i_w") Integer imageWidth,
                                 @Query("i_h") Integer imageHeight,
                                 @Query("key") String key);

    /**
     * Uses the filter endpoint with a "type" value in place of a category.
     */
    @GET("api/product/filter/")
    Call<ApiResponse> getProductsByType(@Query("type") String type,
                                        @Query("page") Integer page,
                                        @Query("page_size") Integer itemsCount,
                                        @Query("i_w") Integer imageWidth,
                                        @Query("i_h") Integer imageHeight);

    @GET("api/product/filter/")
    Call<ApiResponse> getProductsByType(@Query("type") String type,
                                        @Query("page") Integer page,
                                        @Query("page_size") Integer itemsCount,
                                        @Query("i_w") Integer imageWidth,
                                        @Query("i_h") Integer imageHeight,
                                        @Query("key") String key);

    /**
     * Search only exists in the form with a key. q carries the user's search text.
     */
    @GET("api/catalog/search/")
    Call<ApiResponse> search(@Query("q") String searchString,
                             @Query("page") Integer page,
                             @Query("page_size") Integer itemsCount,
                             @Query("i_w") Integer imageWidth,
                             @Query("i_h") Integer imageHeight,
                             @Query("key") String key);
}
