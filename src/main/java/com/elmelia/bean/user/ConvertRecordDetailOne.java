package com.elmelia.bean.user;

/**
 * Gson wrapper of an exchange record's detail: it sits under "exchangeRecordView".
 */
public class ConvertRecordDetailOne {

    private ConvertRecordDetailTwo exchangeRecordView;

    public ConvertRecordDetailTwo getExchangeRecordView() {
        return exchangeRecordView;
    }

    public void setExchangeRecordView(ConvertRecordDetailTwo exchangeRecordView) {
        this.exchangeRecordView = exchangeRecordView;
    }
}
