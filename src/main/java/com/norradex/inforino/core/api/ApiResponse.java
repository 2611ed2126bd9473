package com.norradex.inforino.core.api;

/**
 * A server answer whose payload is of type T, for instance
 * {@code Call<ApiResponse<FullMenuDto>>}. T documents what the payload holds; read it with
 * {@code getPayload(FullMenuDto.class)}. Raw {@code ApiResponse} is used where an endpoint's
 * payload type is not declared.
 */
public class ApiResponse<T> extends ApiResponseBase {
}
