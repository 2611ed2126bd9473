/*
 * Plain Gson-mapped record of one bonus card operation, read from JSON into public fields under
 * the snake_case names given.
 */
package com.norradex.inforino.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * One operation in the history of a bonus card. Change is positive for a credit and negative for
 * a debit; Date arrives as Unix time when read with Core's Gson.
 */
public class BonusCardHistory {
    @Expose
    @SerializedName("date")
    public Date Date;

    /**
     * A response without a "change" key leaves this at 0.
     */
    @Expose
    @SerializedName("change")
    public float Change;

    @Expose
    @SerializedName("comment")
    public String Comment;
}
