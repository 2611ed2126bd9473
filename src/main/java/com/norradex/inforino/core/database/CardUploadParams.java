/*
 * Data holder for one parameter attached to a card upload: its own key, the owning card's id, a
 * string paramId, a name, a required flag and a string value. CardUpload.getParams lists these
 * parameters by the card's id.
 */
package com.norradex.inforino.core.database;

import com.norradex.inforino.core.DatabaseEntity;

public class CardUploadParams implements DatabaseEntity {

    private Long id;

    private Long cardUploadId;

    private String paramId;

    private String name;

    /**
     * As a Boolean wrapper, the flag can hold null as a third state besides true and false.
     */
    private Boolean required;

    private String value;

    public CardUploadParams() {
    }

    public CardUploadParams(Long id) {
        this.id = id;
    }

    /**
     * The arguments follow the field order, with the key first and the owning card's id second.
     */
    public CardUploadParams(Long id, Long cardUploadId, String paramId, String name, Boolean required, String value) {
        this.id = id;
        this.cardUploadId = cardUploadId;
        this.paramId = paramId;
        this.name = name;
        this.required = required;
        this.value = value;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCardUploadId() {
        return cardUploadId;
    }

    public void setCardUploadId(Long cardUploadId) {
        this.cardUploadId = cardUploadId;
    }

    public String getParamId() {
        return paramId;
    }

    public void setParamId(String paramId) {
        this.paramId = paramId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getRequired() {
        return required;
    }

    public void setRequired(Boolean required) {
        this.required = required;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
