/*
 * Defines the contract for components that refresh search results from query text.
 */
package com.norradex.inforino.core;

public interface SearchResultInterface
{
    boolean hasResults();

    void updateResults(String text);
}
