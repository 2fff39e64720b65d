/*
 * Carries two arrays, unusedCard and exchangeCard. Both are public fields, so they can be replaced
 * or read directly as well as through the accessors.
 */
package com.torvarix.gingerpower.model;

public class CardListData {

    public UnusedCard[] getUnusedCard() {
        return unusedCard;
    }

    public void setUnusedCard(UnusedCard[] unusedCard) {
        this.unusedCard = unusedCard;
    }

    /**
     * Arrays start null, not empty, until assigned.
     */
    public UnusedCard[] unusedCard;
    public ExchangeCard[] exchangeCard;

    public ExchangeCard[] getExchangeCard() {
        return exchangeCard;
    }

    public void setExchangeCard(ExchangeCard[] exchangeCard) {
        this.exchangeCard = exchangeCard;
    }
}
