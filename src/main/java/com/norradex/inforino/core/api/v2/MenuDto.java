package com.norradex.inforino.core.api.v2;

/**
 * Payload type of menu/positions. Nothing in the app reads its content.
 */
public class MenuDto {
}
