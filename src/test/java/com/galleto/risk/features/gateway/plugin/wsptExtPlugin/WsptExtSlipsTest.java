package com.galleto.risk.features.gateway.plugin.wsptExtPlugin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.LocalDate;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * The mended slips, each through the plugin entry.
 */
class WsptExtSlipsTest extends YcTestSupport {

    /** YcBase.getQueryEndDate: from 16 to 31 December a quarterly filer's windows end on 1 October, as on 1–15 December. */
    @Test
    void quarterlyFilerLateDecemberLooksAtTheThirdQuarter() {
        Map<String, String> f = ycBase("91440300MA5YCQTR1X", "2026-12-20");
        // Q3 declared 0, paid 6000 + 50 late fee; October is not yet a closed quarter
        assertEquals("-6050.00", f.get("WSPT_YCKJ108_CURR_UNTAXAMT_1M"));
        assertEquals("0", f.get("WSPT_YCKJ105_DECLARE_FOCUS_MAX_6M"));
    }

    /** YcBase.getBigDecimal: a levy row without sjje, or admitted by zsxmDm 10101 without zsxmmc, keeps the fields. */
    @Test
    void levyRowsWithoutAmountOrItemNameCountInTheTwoYearSum() {
        String gsn = gsn();
        store(gsn, "WSPT_YC_LEVY_INFO", BASE_NSRSBH, "[{\"zsxmmc\":\"增值税\",\"zsxmDm\":\"10101\",\"skssqq\":\"2026-10-01\",\"skssqz\":\"2026-10-31\",\"skzlmc\":\"正常税款\"},"
                + "{\"zsxmDm\":\"10101\",\"skssqq\":\"2026-09-01\",\"skssqz\":\"2026-09-30\",\"skzlmc\":\"正常税款\",\"sjje\":\"300.00\"}]");
        String answer = plugin(YcBaseDriverPlugin.class, param(gsn, BASE_NSRSBH, "biz_date", "2026-11-20"), String.format(BASE_DATA, BASE_NSRSBH)).getBody();
        assertEquals("300.00", fields(answer).get("WSPT_YCKJ106_REAL_AMT_24M"));
    }

    /** YcBaseExt.calculateVariationCoefficient: months that all sum to 0 give the no-data marker instead of losing every field. */
    @Test
    void zeroSalesMonthsGiveNoVariationCoefficient() {
        LocalDate month = LocalDate.now().withDayOfMonth(1);
        String gsn = gsn();
        String nsrsbh = "91440300MA5YCZER1X";
        store(gsn, "WSPT_YC_OUTPUT_INFO", nsrsbh, "[{\"kprq\":\"" + month.minusMonths(2).plusDays(3) + "\",\"fpzt\":\"正常\",\"je\":\"0.00\"},"
                + "{\"kprq\":\"" + month.minusMonths(1).plusDays(3) + "\",\"fpzt\":\"正常\",\"je\":\"0.00\"}]");
        Map<String, String> f = fields(plugin(YcBaseExtDriverPlugin.class, param(gsn, nsrsbh), null).getBody());
        assertEquals(8, f.size());
        assertEquals("-99999", f.get("WSPT_YCKCED_SALE_VARIABLE_COEFFICIENT"));
    }
}
