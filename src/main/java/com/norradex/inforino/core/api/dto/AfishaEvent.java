package com.norradex.inforino.core.api.dto;

/**
 * An afisha event as the afisha screen would hold it. Nothing in the app reads its content.
 */
public class AfishaEvent {
}
