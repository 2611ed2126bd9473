/*
 * Holds one ORDER_ITEM row for OrderItemDao, which fills it through the six-argument constructor
 * or the setters. Every field is boxed, so any column may be NULL, and id stays null until an
 * insert assigns it.
 */
package com.norradex.inforino.core.database;

import com.norradex.inforino.core.DatabaseEntity;

public class OrderItem implements DatabaseEntity {

    private Long id;

    /**
     * Holds the owning order's _id; OrderItemDao._queryOrder_Contents selects items by this value.
     */
    private Long orderId;

    private Long itemId;

    private Integer itemType;

    private Integer quantity;

    private String itemAddition;

    public OrderItem() {
    }

    public OrderItem(Long id) {
        this.id = id;
    }

    /**
     * Used by OrderItemDao.readEntity; the argument order follows the column order of ORDER_ITEM.
     */
    public OrderItem(Long id, Long orderId, Long itemId, Integer itemType, Integer quantity, String itemAddition) {
        this.id = id;
        this.orderId = orderId;
        this.itemId = itemId;
        this.itemType = itemType;
        this.quantity = quantity;
        this.itemAddition = itemAddition;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public Long getItemId() {
        return itemId;
    }

    public void setItemId(Long itemId) {
        this.itemId = itemId;
    }

    public Integer getItemType() {
        return itemType;
    }

    public void setItemType(Integer itemType) {
        this.itemType = itemType;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public String getItemAddition() {
        return itemAddition;
    }

    public void setItemAddition(String itemAddition) {
        this.itemAddition = itemAddition;
    }
}
