/*
 * Builds query conditions for features_three_resp_info: createCriteria yields a group, each and*
 * call on it appends one Criterion made of a column, an operator and a value, and oredCriteria
 * lists the groups that selectByExample reads.
 */
package com.galleto.risk.features.gateway.dal.dao.example;

import java.util.ArrayList;
import java.util.List;

/**
 * features_three_resp_info 的查询条件，供通用 Mapper 的 selectByExample 使用
 */
public class FeaturesThreeRespInfoDOExample {

    protected String orderByClause;

    protected boolean distinct;

    protected List<Criteria> oredCriteria = new ArrayList<>();

    public String getOrderByClause() {
        return orderByClause;
    }

    public boolean isDistinct() {
        return distinct;
    }

    public List<Criteria> getOredCriteria() {
        return oredCriteria;
    }

    public Criteria createCriteria() {
        Criteria criteria = new Criteria();
        // Only an empty list takes the new group, so the first call's Criteria is the one read; a
        // second call returns a group outside oredCriteria.
        if (oredCriteria.isEmpty()) {
            oredCriteria.add(criteria);
        }
        return criteria;
    }

    public static class Criteria {

        protected List<Criterion> criteria = new ArrayList<>();

        public boolean isValid() {
            return !criteria.isEmpty();
        }

        public List<Criterion> getCriteria() {
            return criteria;
        }

        /**
         * Rejects null, so each stored Criterion has a value; the message names the property, as
         * in "Value for serialNo cannot be null".
         */
        protected void addCriterion(String condition, Object value, String property) {
            if (value == null) {
                throw new RuntimeException("Value for " + property + " cannot be null");
            }
            criteria.add(new Criterion(condition, value));
        }

        public Criteria andGlobalSerialNoEqualTo(String value) {
            addCriterion("GLOBAL_SERIAL_NO =", value, "globalSerialNo");
            return this;
        }

        public Criteria andComPathCodeEqualTo(String value) {
            addCriterion("COM_PATH_CODE =", value, "comPathCode");
            return this;
        }

        public Criteria andComPathCodeIn(List<String> values) {
            // The list itself becomes the value, so isListValue is true; an empty list still
            // passes the null check.
            addCriterion("COM_PATH_CODE in", values, "comPathCode");
            return this;
        }

        public Criteria andCreditCodeEqualTo(String value) {
            addCriterion("CREDIT_CODE =", value, "creditCode");
            return this;
        }

        public Criteria andSerialNoEqualTo(String value) {
            addCriterion("SERIAL_NO =", value, "serialNo");
            return this;
        }
    }

    /**
     * The flags tell a consumer how to render the value: either as a single value or as a list,
     * never as a between pair or as no value.
     */
    public static class Criterion {

        private final String condition;

        private final Object value;

        private final boolean listValue;

        protected Criterion(String condition, Object value) {
            this.condition = condition;
            this.value = value;
            // andComPathCodeIn passes a List and so sets true; every other and* method passes a
            // String and sets false.
            this.listValue = value instanceof List<?>;
        }

        public String getCondition() {
            return condition;
        }

        public Object getValue() {
            return value;
        }

        public Object getSecondValue() {
            return null;
        }

        public boolean isNoValue() {
            return false;
        }

        public boolean isSingleValue() {
            return !listValue;
        }

        public boolean isBetweenValue() {
            return false;
        }

        public boolean isListValue() {
            return listValue;
        }
    }
}
