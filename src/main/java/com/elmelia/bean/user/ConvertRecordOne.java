package com.elmelia.bean.user;

import java.util.List;

/**
 * Gson wrapper of the exchange record list: the records sit under "exchangeInfo".
 */
public class ConvertRecordOne {

    private List<ConvertRecordTwo> exchangeInfo;

    public List<ConvertRecordTwo> getExchangeInfo() {
        return exchangeInfo;
    }

    public void setExchangeInfo(List<ConvertRecordTwo> exchangeInfo) {
        this.exchangeInfo = exchangeInfo;
    }
}
