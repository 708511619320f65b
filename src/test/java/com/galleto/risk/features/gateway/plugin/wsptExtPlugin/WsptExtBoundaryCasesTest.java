package com.galleto.risk.features.gateway.plugin.wsptExtPlugin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.LocalDate;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Boundary cases of the YcBase plugins (the December window, blank or zero figures, a body
 * without content), each through the plugin entry.
 */
class WsptExtBoundaryCasesTest extends YcTestSupport {

    /** YcBase.getQueryEndDate: from 16 to 31 December a quarterly filer's windows end on 1 October, as on 1–15 December. */
    @Test
    void quarterlyFilerLateDecemberLooksAtTheThirdQuarter() {
        Map<String, String> f = ycBase("91440300MA5YCQTR1X", "2026-12-20");
        // Q3 declared 0, paid 6000 + 50 late fee; October is not yet a closed quarter
        assertEquals("-6050.00", f.get("WSPT_YCKJ108_CURR_UNTAXAMT_1M"));
        assertEquals("0", f.get("WSPT_YCKJ105_DECLARE_FOCUS_MAX_6M"));
    }

    /** YcBase.getRealAmt24M: a levy row without sjje, or admitted by zsxmDm 10101 without zsxmmc, keeps the fields. */
    @Test
    void levyRowsWithoutAmountOrItemNameCountInTheTwoYearSum() {
        String gsn = gsn();
        store(gsn, "WSPT_YC_LEVY_INFO", BASE_NSRSBH, "[{\"zsxmmc\":\"增值税\",\"zsxmDm\":\"10101\",\"skssqq\":\"2026-10-01\",\"skssqz\":\"2026-10-31\",\"skzlmc\":\"正常税款\"},"
                + "{\"zsxmDm\":\"10101\",\"skssqq\":\"2026-09-01\",\"skssqz\":\"2026-09-30\",\"skzlmc\":\"正常税款\",\"sjje\":\"300.00\"}]");
        String answer = plugin(YcBaseDriverPlugin.class, param(gsn, BASE_NSRSBH, "biz_date", "2026-11-20"), String.format(BASE_DATA, BASE_NSRSBH)).getBody();
        assertEquals("300.00", fields(answer).get("WSPT_YCKJ106_REAL_AMT_24M"));
    }

    /** YcBaseExt.calculateVariationCoefficient: months that all sum to 0, or offset each other, give the no-data marker instead of losing every field. */
    @Test
    void zeroSalesMonthsGiveNoVariationCoefficient() {
        LocalDate month = LocalDate.now().withDayOfMonth(1);
        String nsrsbh = "91440300MA5YCZER1X";
        for (String[] je : new String[][] {{"0.00", "0.00"}, {"100.00", "-100.00"}}) {
            String gsn = gsn();
            store(gsn, "WSPT_YC_OUTPUT_INFO", nsrsbh, "[{\"kprq\":\"" + month.minusMonths(2).plusDays(3) + "\",\"fpzt\":\"正常\",\"je\":\"" + je[0] + "\"},"
                    + "{\"kprq\":\"" + month.minusMonths(1).plusDays(3) + "\",\"fpzt\":\"红冲\",\"je\":\"" + je[1] + "\"}]");
            Map<String, String> f = fields(plugin(YcBaseExtDriverPlugin.class, param(gsn, nsrsbh), null).getBody());
            assertEquals(8, f.size());
            assertEquals("-99999", f.get("WSPT_YCKCED_SALE_VARIABLE_COEFFICIENT"));
        }
    }

    /** YcBaseExt: a stored body without content counts as no rows; arrears with nothing paid (yjse 0) are overdue in full. */
    @Test
    void bodyWithoutContentAndUnpaidArrears() {
        String gsn = gsn();
        String nsrsbh = "91440300MA5YCQSZ1X";
        store(gsn, "WSPT_YC_OVERDUE_DECLARE_INFO", nsrsbh, "null");
        store(gsn, "WSPT_YC_QIANSHUI_INFO", nsrsbh, "[{\"zsxmmc\":\"增值税\",\"skssqq\":\"" + LocalDate.now().withDayOfMonth(1).minusMonths(6) + "\",\"ybtse\":\"1000.00\",\"yjse\":\"0.00\"}]");
        Map<String, String> f = fields(plugin(YcBaseExtDriverPlugin.class, param(gsn, nsrsbh), null).getBody());
        assertEquals("0", f.get("WSPT_YCKCED_OVERDUE_REPORT_COUNT_12M"));
        assertEquals("1000.00", f.get("WSPT_YCKCED_TAX_OVERDUE_BALANCE"));
    }
}
