/*
 * Response wrapper mapped from JSON. error_code and reason sit at the top level, and the entry
 * list is nested one level down in ResultEntity. Field names match the JSON keys, underscore
 * included, so renaming one breaks the mapping.
 */
package com.teldelia.bean;

import java.util.List;

/**
 * 聚合违章查询的返回: error_code ("0" 成功), reason, result.lists
 */
public class BreakTrafficResultService {
    private String error_code;
    private String reason;
    private ResultEntity result;

    public String getError_code() {
        return error_code;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public ResultEntity getResult() {
        return result;
    }

    public void setResult(ResultEntity result) {
        this.result = result;
    }

    /**
     * Static nested, so a mapper can create it without an outer instance. lists stays null when
     * nothing fills it.
     */
    public static class ResultEntity {
        private List<BreakTrafficResult> lists;

        public List<BreakTrafficResult> getLists() {
            return lists;
        }

        public void setLists(List<BreakTrafficResult> lists) {
            this.lists = lists;
        }
    }
}
