/*
 * Request body for a table reservation that Gson serializes with the snake_case keys shown; only
 * AddressId is numeric, while date, time and guest count travel as strings.
 */
package com.norradex.inforino.core.api.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TableReservationDto {

	@SerializedName("address_id")
	@Expose
	public Long AddressId;

	@SerializedName("name")
	@Expose
	public String Name;

	@SerializedName("phone")
	@Expose
	public String Phone;

	@SerializedName("date")
	@Expose
	public String Date;

	@SerializedName("time")
	@Expose
	public String Time;

	@SerializedName("guests")
	@Expose
	public String Guests;

	@SerializedName("comment")
	@Expose
	public String Comment;

}
