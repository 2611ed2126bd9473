/*
 * Declares the app's backend HTTP API as a Retrofit interface: each method only builds a Call for
 * one endpoint, and nothing is sent until the caller executes or enqueues it. Every path has the
 * form /company/{company}/<area>/v{version}/<action>, filled from the first two arguments. Because
 * each path starts with a slash, Retrofit resolves it against the host of the base URL and drops
 * any base path. Calls made for a device add device and udid query parameters, and request bodies
 * are serialized by the converter configured on the Retrofit instance.
 */
package com.norradex.inforino.core.api.v2;

import com.norradex.inforino.core.BonusCardRegisterDto;
import com.norradex.inforino.core.Card;
import com.norradex.inforino.core.CardUpload;
import com.norradex.inforino.core.api.ApiResponse;
import com.norradex.inforino.core.api.dto.TableReservationDto;
import com.norradex.inforino.core.database.OrderType;
import com.norradex.inforino.core.database.TransportCompany;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Responses come in three forms: ApiResponse<T> where the payload type is declared, raw
 * ApiResponse where it is left open, and Void or a bare DTO for a few endpoints.
 */
public interface AppsInforinoService {

    /**
     * The payload is decoded as an OrderType array, the same array form that getTransportCompanies
     * uses.
     */
    @GET("/company/{company}/settings/v{version}/order_types")
    Call<ApiResponse<OrderType[]>> getOrderTypes(@Path("company") Integer company, @Path("version") Integer version);

    /**
     * Checks a code sent as the code query parameter; like most account calls it returns a raw
     * ApiResponse whose payload the caller interprets.
     */
    @GET("/company/{company}/account/v{version}/auth_code_verify")
    Call<ApiResponse> auth(@Path("company") Integer company, @Path("version") Integer version, @Query("code") String code);

    /**
     * Needs both hash and code; the second registerBonusCard and attachBonusCard send the same
     * hash and code pair.
     */
    @GET("/company/{company}/account/v{version}/phone_confirm_verify")
    Call<ApiResponse> verifyConfirmCode(@Path("company") Integer company, @Path("version") Integer version,
                                        @Query("hash") String hash, @Query("code") String code);

    /**
     * Returns Call<Void>, so the response body is discarded and success depends on the HTTP status
     * alone; the GcmRegistration goes in the body and the device identifiers go in the query.
     */
    @POST("/company/{company}/account/v{version}/register")
    Call<Void> register(@Path("company") Integer company, @Path("version") Integer version,
                        @Body GcmRegistration registration, @Query("device") String device, @Query("udid") String udid);

    @GET("/company/{company}/ships/v{version}/correspondents")
    Call<ApiResponse> getCorrespondents(@Path("company") Integer company, @Path("version") Integer version);

    @GET("/company/{company}/ships/v{version}/ships")
    Call<ApiResponse> getShips(@Path("company") Integer company, @Path("version") Integer version);

    @GET("/company/{company}/order/v{version}/order_type_details")
    Call<ApiResponse> getOrderTypeDetails(@Path("company") Integer company, @Path("version") Integer version);

    @GET("/company/{company}/delivery/v{version}/rules")
    Call<ApiResponse<DeliveryDto>> getDeliveryRules(@Path("company") Integer company, @Path("version") Integer version);

    @GET("/company/{company}/settings/v{version}/delivery_regions")
    Call<ApiResponse> getRegions(@Path("company") Integer company, @Path("version") Integer version);

    @GET("/company/{company}/delivery/v{version}/transportcompanies")
    Call<ApiResponse<TransportCompany[]>> getTransportCompanies(@Path("company") Integer company, @Path("version") Integer version);

    @GET("/company/{company}/order/v{version}/payment_methods")
    Call<ApiResponse> getPaymentMethods(@Path("company") Integer company, @Path("version") Integer version);

    @GET("/company/{company}/settings/v{version}/clientfields")
    Call<ApiResponse<ClientFields>> getClientFields(@Path("company") Integer company, @Path("version") Integer version);

    @GET("/company/{company}/settings/v{version}/order_terms")
    Call<ApiResponse> getOrderTerms(@Path("company") Integer company, @Path("version") Integer version);

    /**
     * Sends the OrderDto as the request body together with device and udid and returns a raw
     * ApiResponse.
     */
    @POST("/company/{company}/order/v{version}/create")
    Call<ApiResponse> createOrder(@Path("company") Integer company, @Path("version") Integer version,
                                  @Query("device") String device, @Query("udid") String udid,
                                  @Body OrderDto order);

    /**
     * Unlike createOrder, the promo check sends no device identifiers; everything it needs is in
     * the PromoRequestDto body.
     */
    @POST("/company/{company}/account/v{version}/promo")
    Call<ApiResponse> validatePromoCode(@Path("company") Integer company, @Path("version") Integer version,
                                               @Body PromoRequestDto request);

    @GET("/company/{company}/order/v{version}/delivery_discount")
    Call<ApiResponse> getDiscount(@Path("company") Integer company, @Path("version") Integer version,
                                  @Query("device") String device, @Query("udid") String udid);

    @GET("/company/{company}/menu/v{version}/full")
    Call<ApiResponse<FullMenuDto>> getMenuFull(@Path("company") Integer company, @Path("version") Integer version,
                                               @Query("since") Integer since);

    /**
     * Categories and types come back as a plain String body rather than a DTO, so the caller must
     * parse them.
     */
    @GET("/company/{company}/menu/v{version}/categories")
    Call<String> getMenuCategories(@Path("company") Integer company, @Path("version") Integer version,
                                   @Query("since") Integer since);

    @GET("/company/{company}/menu/v{version}/types")
    Call<String> getMenuTypes(@Path("company") Integer company, @Path("version") Integer version,
                              @Query("since") Integer since);

    @GET("/company/{company}/menu/v{version}/positions")
    Call<ApiResponse<MenuDto>> getMenuPositions(@Path("company") Integer company, @Path("version") Integer version,
                              @Query("since") Integer since);

    @GET("/company/{company}/menu/v{version}/compliments")
    Call<ApiResponse> getCompliments(@Path("company") Integer company, @Path("version") Integer version);

    @GET("/company/{company}/loyalty/v{version}/loyalty_card")
    Call<ApiResponse> getLoyaltyCard(@Path("company") Integer company, @Path("version") Integer version,
                                     @Query("device") String device, @Query("udid") String udid);

    @GET("/company/{company}/loyalty/v{version}/card_settings")
    Call<ApiResponse> getLoyaltyCardSettings(@Path("company") Integer company, @Path("version") Integer version);

    /**
     * createLoyaltyCard and createDiscountCard take the same LoyaltyCardCreationDto and
     * identifiers but post to different areas, loyalty and account, so choosing the wrong one
     * reaches a different endpoint.
     */
    @POST("/company/{company}/loyalty/v{version}/create_card")
    Call<ApiResponse> createLoyaltyCard(@Path("company") Integer company, @Path("version") Integer version,
                                        @Query("device") String device, @Query("udid") String udid,
                                        @Body LoyaltyCardCreationDto data);

    @GET("/company/{company}/account/v{version}/discount_card")
    Call<ApiResponse> checkDiscountCard(@Path("company") Integer company, @Path("version") Integer version,
                                 @Query("card") String card);

    @GET("/company/{company}/account/v{version}/discount_card_code")
    Call<ApiResponse> discountCardRegisterCode(@Path("company") Integer company, @Path("version") Integer version,
                                 @Query("card") String card, @Query("code") String code);

    @GET("/company/{company}/account/v{version}/discount_card_settings")
    Call<ApiResponse> getDiscountCardSettings(@Path("company") Integer company, @Path("version") Integer version);

    @POST("/company/{company}/account/v{version}/create_card")
    Call<ApiResponse> createDiscountCard(@Path("company") Integer company, @Path("version") Integer version,
                                         @Query("device") String device, @Query("udid") String udid,
                                         @Body LoyaltyCardCreationDto data);

    @GET("/company/{company}/loyalty/v{version}/bonus_card")
    Call<ApiResponse> getBonusCard(@Path("company") Integer company, @Path("version") Integer version,
                                   @Query("device") String device, @Query("udid") String udid);

    @GET("/company/{company}/loyalty/v{version}/bonus_card_settings")
    Call<ApiResponse> getBonusCardSettings(@Path("company") Integer company, @Path("version") Integer version);

    /**
     * Registers a bonus card without confirmation fields; the overload below posts to the same
     * path and adds hash and code.
     */
    @POST("/company/{company}/loyalty/v{version}/bonus_card_register")
    Call<ApiResponse> registerBonusCard(@Path("company") Integer company, @Path("version") Integer version,
                                        @Query("device") String device, @Query("udid") String udid,
                                        @Body BonusCardRegisterDto data);

    /**
     * Java chooses between the two registerBonusCard overloads by argument count, and Retrofit
     * sends only the parameters declared on the chosen method, so hash and code are never added
     * implicitly.
     */
    @POST("/company/{company}/loyalty/v{version}/bonus_card_register")
    Call<ApiResponse> registerBonusCard(@Path("company") Integer company, @Path("version") Integer version,
                                        @Query("device") String device, @Query("udid") String udid,
                                        @Query("hash") String hash, @Query("code") String code,
                                        @Body BonusCardRegisterDto data);

    @GET("/company/{company}/loyalty/v{version}/bonus_card_detach")
    Call<ApiResponse> detachBonusCards(@Path("company") Integer company, @Path("version") Integer version,
                                 @Query("device") String device, @Query("udid") String udid);

    /**
     * All attach inputs, including phone, hash and code, go as query parameters of a GET;
     * detachBonusCards above needs only the device identifiers.
     */
    @GET("/company/{company}/loyalty/v{version}/bonus_card_attach")
    Call<ApiResponse> attachBonusCard(@Path("company") Integer company, @Path("version") Integer version,
                                        @Query("device") String device, @Query("udid") String udid,
                                        @Query("phone") String phone, @Query("hash") String hash,
                                        @Query("code") String code);

    @POST("/company/{company}/order/v{version}/enroll")
    Call<ApiResponse> enrollEvent(@Path("company") Integer company, @Path("version") Integer version,
                                  @Query("device") String device, @Query("udid") String udid,
                                  @Body EventEnrollDto data);

    @GET("/company/{company}/schedule/v{version}/events")
    Call<ApiResponse> getEvents(@Path("company") Integer company, @Path("version") Integer version);

    /**
     * Returns the pricelist data versions as PriceListDataVersionsDto; the update, categories and
     * products calls below each take version numbers as query parameters.
     */
    @GET("/company/{company}/pricelist/v{version}/version")
    Call<ApiResponse<PriceListDataVersionsDto>> getPricelistVersion(@Path("company") Integer company, @Path("version") Integer version);

    /**
     * The category and product versions are passed separately, and Retrofit omits either one when
     * it is null.
     */
    @GET("/company/{company}/pricelist/v{version}/update")
    Call<ApiResponse<PriceListUpdateDto>> getPricelistUpdate(@Path("company") Integer company, @Path("version") Integer version,
                                                             @Query("version_categories") Integer versionCategories,
                                                             @Query("version_products") Integer versionProducts);

    @GET("/company/{company}/pricelist/v{version}/categories")
    Call<ApiResponse<PriceListCategoriesDto>> getPricelistCategories(@Path("company") Integer company, @Path("version") Integer version,
                                                                 @Query("data_version") Integer dataVersion);

    @GET("/company/{company}/pricelist/v{version}/products")
    Call<ApiResponse<PriceListProductsDto>> getPricelistProducts(@Path("company") Integer company, @Path("version") Integer version,
                                                                 @Query("category_id[]") List<Long> categoryIds,
                                                                 @Query("data_version") Integer dataVersion);

    @GET("/company/{company}/suruz/v{version}/groups")
    Call<ApiResponse> getSuruzGroups(@Path("company") Integer company, @Path("version") Integer version);

    /**
     * Both Suruz schedule methods share one path and differ only in the filter they send:
     * subgroup_id here and teacher_id in the next method.
     */
    @GET("/company/{company}/suruz/v{version}/schedule")
    Call<ApiResponse> getSuruzEventsBySubgroup(@Path("company") Integer company, @Path("version") Integer version,
                                               @Query("subgroup_id") Long subgroupId);

    @GET("/company/{company}/suruz/v{version}/schedule")
    Call<ApiResponse> getSuruzEventsByTeacher(@Path("company") Integer company, @Path("version") Integer version,
                                               @Query("teacher_id") Long teacherId);

    @GET("/company/{company}/settings/v{version}/addresses")
    Call<ApiResponse<AddressesDto>> getAddresses(@Path("company") Integer company, @Path("version") Integer version);

    /**
     * The first geocode overload sends coordinates; lat and lng are primitive doubles, so they are
     * always in the query, unlike the nullable strings of the address overload below.
     */
    @GET("/company/{company}/poi/v{version}/geocode")
    Call<ApiResponse> geocode(@Path("company") Integer company, @Path("version") Integer version,
                              @Query("lat") double lat, @Query("lng") double lng);

    /**
     * The address form of geocode uses the same path, and any null among city, street and house is
     * left out of the URL.
     */
    @GET("/company/{company}/poi/v{version}/geocode")
    Call<ApiResponse> geocode(@Path("company") Integer company, @Path("version") Integer version,
                              @Query("city") String city, @Query("street") String street,
                              @Query("house") String house);

    /**
     * limit is a primitive int and is always sent, while cityId, streetId, query and scope are
     * objects and are dropped when null; streetId is a String even though cityId is a Long.
     */
    @GET("/company/{company}/poi/v{version}/street_search")
    Call<ApiResponse> searchStreet(@Path("company") Integer company, @Path("version") Integer version,
                                   @Query("city_id") Long cityId, @Query("street_id") String streetId,
                                   @Query("q") String query, @Query("scope") String scope, @Query("limit") int limit);

    @GET("/company/{company}/order/v{version}/reserve_table_settings")
    Call<ApiResponse> reserveTableSettings(@Path("company") Integer company, @Path("version") Integer version);

    /**
     * Posts a TableReservationDto as the body, with device and udid as query parameters, and gets
     * back a raw ApiResponse.
     */
    @POST("/company/{company}/order/v{version}/reserve_table")
    Call<ApiResponse> reserveTable(@Path("company") Integer company, @Path("version") Integer version,
                                   @Query("device") String device, @Query("udid") String udid,
                                   @Body TableReservationDto data);

    @GET("/company/{company}/schedule/v{version}/full")
    Call<ApiResponse<FullScheduleDto>> getScheduleFull(@Path("company") Integer company, @Path("version") Integer version);

    /**
     * Has the same FullScheduleDto result type as getScheduleFull but is requested for one
     * address_id; a null addressId drops the parameter from the by_address URL.
     */
    @GET("/company/{company}/schedule/v{version}/by_address")
    Call<ApiResponse<FullScheduleDto>> getSchedule(@Path("company") Integer company, @Path("version") Integer version,
                                                   @Query("address_id") Long addressId);

    /**
     * The three card settings calls return Card directly instead of an ApiResponse wrapper, so the
     * converter maps the whole body onto Card; they differ only in the settings path.
     */
    @GET("/company/{company}/cards/v{version}/settings")
    Call<Card> getCardData(@Path("company") Integer company, @Path("version") Integer version);

    @GET("/company/{company}/cards/v{version}/settings_2")
    Call<Card> getCardData2(@Path("company") Integer company, @Path("version") Integer version);

    @GET("/company/{company}/cards/v{version}/settings_3")
    Call<Card> getCardData3(@Path("company") Integer company, @Path("version") Integer version);

    /**
     * Sends the card text as a body, while setCardDataImages sends the photos separately as
     * multipart parts.
     */
    @POST("/company/{company}/cards/v{version}/update")
    Call<ApiResponse> setCardDataText(@Path("company") Integer company, @Path("version") Integer version,
                                      @Query("device") String device, @Query("udid") String udid,
                                      @Body CardUpload card);

    @Multipart
    @POST("/company/{company}/cards/v{version}/update_photos")
    Call<ApiResponse> setCardDataImages(@Path("company") Integer company, @Path("version") Integer version,
                                        @Query("id") Long id, @PartMap Map<String, RequestBody> data);

    /**
     * since is a Long here, not the Integer used by the menu calls, and a null value is left out
     * of the query.
     */
    @GET("/company/{company}/account/v{version}/notifications")
    Call<ApiResponse> notifications(@Path("company") Integer company, @Path("version") Integer version,
                                        @Query("device") String device, @Query("udid") String udid,
                                        @Query("since") Long since);

    /**
     * Call<Void> again, so only the HTTP status comes back; no device identifiers are sent, only
     * the NotificationStatistics body.
     */
    @POST("/company/{company}/account/v{version}/notification")
    Call<Void> sendNotificationStatistics(@Path("company") Integer company, @Path("version") Integer version,
                                          @Body NotificationStatistics data);

    @POST("/company/{company}/loyalty/v{version}/referrer")
    Call<ApiResponse> tryReferrer(@Path("company") Integer company, @Path("version") Integer version,
                                  @Query("device") String device, @Query("udid") String udid,
                                  @Query("referrer_code") String referrerCode);
}
