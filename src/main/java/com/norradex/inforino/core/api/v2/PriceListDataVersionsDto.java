package com.norradex.inforino.core.api.v2;

/**
 * Payload type of pricelist/version. Nothing in the app reads its content.
 */
public class PriceListDataVersionsDto {
}
