package com.pelvinex.payinstoreservice.model;

import java.io.Serializable;

public class CardDetail implements Serializable
{
    private final String panGuid;
    private String nickname;
    private String last4;
    private String cardArtUrl;
    private String vProvisionedTokenID;

    public CardDetail(String panGuid, String nickname, String last4, String cardArtUrl, String vProvisionedTokenID)
    {
        this.panGuid = panGuid;
        this.nickname = nickname;
        this.last4 = last4;
        this.cardArtUrl = cardArtUrl;
        this.vProvisionedTokenID = vProvisionedTokenID;
    }

    public String getPanGuid()
    {
        return panGuid;
    }

    public String getNickname()
    {
        return nickname;
    }

    public void setNickname(String nickname)
    {
        this.nickname = nickname;
    }

    public String getLast4()
    {
        return last4;
    }

    public void setLast4(String last4)
    {
        this.last4 = last4;
    }

    public String getCardArtUrl()
    {
        return cardArtUrl;
    }

    public void setCardArtUrl(String cardArtUrl)
    {
        this.cardArtUrl = cardArtUrl;
    }

    public String getVProvisionedTokenID()
    {
        return vProvisionedTokenID;
    }

    public void setVProvisionedTokenID(String vProvisionedTokenID)
    {
        this.vProvisionedTokenID = vProvisionedTokenID;
    }
}
