/*
 * List response of search filter groups, each DataDTO giving a parameter key, a label and its
 * choices. Unlike most response beans here, DataDTO has setters, so entries can be changed after
 * parsing.
 */
package com.quavolor.leaseforzhu.bean;

import java.util.List;

/**
 * 服装标签：key 对应搜索参数，label 为显示名，value 为可选值
 */
public class MoreSearch extends RPCDataList<MoreSearch.DataDTO> {

    public static class DataDTO {
        private String key;
        private String label;
        /**
         * The choices for this key; null rather than empty when the response has none.
         */
        private List<String> value;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public List<String> getValue() {
            return value;
        }

        public void setValue(List<String> value) {
            this.value = value;
        }
    }
}
