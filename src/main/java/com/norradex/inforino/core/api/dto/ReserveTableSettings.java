/*
 * Holds the table-reservation form settings that Gson fills from JSON, with one public field per
 * key named in its @SerializedName. The fields come in groups for each form input (name, phone,
 * date, time, persons, comment): a visible flag, a required flag and, for date, time, persons and
 * comment, a hint text. Titles for the lead, address and order sections each have their own show
 * flag, and three status texts cover sending, success and failure.
 */
package com.norradex.inforino.core.api.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReserveTableSettings {

	@SerializedName("lead_title")
	@Expose
	public String lead_title;

	/**
	 * Flags are boxed Boolean, so a key missing from the JSON leaves the field null rather than
	 * false, and unboxing it without a null check throws NullPointerException.
	 */
	@SerializedName("phone_required")
	@Expose
	public Boolean phone_required;

	@SerializedName("message_success")
	@Expose
	public String message_success;

	@SerializedName("time_required")
	@Expose
	public Boolean time_required;

	@SerializedName("address_title")
	@Expose
	public String address_title;

	@SerializedName("persons_hint")
	@Expose
	public String persons_hint;

	@SerializedName("lead_title_show")
	@Expose
	public Boolean lead_title_show;

	@SerializedName("name_required")
	@Expose
	public Boolean name_required;

	@SerializedName("date_hint")
	@Expose
	public String date_hint;

	@SerializedName("message_failure")
	@Expose
	public String message_failure;

	@SerializedName("comment_required")
	@Expose
	public Boolean comment_required;

	@SerializedName("name_visible")
	@Expose
	public Boolean name_visible;

	@SerializedName("date_visible")
	@Expose
	public Boolean date_visible;

	@SerializedName("time_hint")
	@Expose
	public String time_hint;

	@SerializedName("message_sending")
	@Expose
	public String message_sending;

	@SerializedName("time_visible")
	@Expose
	public Boolean time_visible;

	@SerializedName("order_title_show")
	@Expose
	public Boolean order_title_show;

	@SerializedName("comment_hint")
	@Expose
	public String comment_hint;

	@SerializedName("date_required")
	@Expose
	public Boolean date_required;

	@SerializedName("submit_text")
	@Expose
	public String submit_text;

	@SerializedName("address_title_show")
	@Expose
	public Boolean address_title_show;

	@SerializedName("persons_required")
	@Expose
	public Boolean persons_required;

	@SerializedName("phone_visible")
	@Expose
	public Boolean phone_visible;

	@SerializedName("persons_visible")
	@Expose
	public Boolean persons_visible;

	@SerializedName("comment_visible")
	@Expose
	public Boolean comment_visible;

	@SerializedName("order_title")
	@Expose
	public String order_title;

}
