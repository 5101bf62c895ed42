/*
 * Each of the four nested levels repeats the same fields plus a child list typed as the next
 * nested class, down to VillageBean, which has none. Only status has a setter, so code can mark
 * selections while the parsed names and codes stay as read.
 */
package com.elrelix.ywmiss.os.inspect;

import java.util.List;

/**
 * 省→市→区县→乡镇 四级地址（assets/region.json 的 Gson 模型）。
 * label 为名称，value 为编码，status 为在地址选择器中是否被选中。
 */
public class AddressBean {

    private String label;
    private String value;
    /**
     * Defaults to false unless the JSON sets it.
     */
    private boolean status;
    /**
     * Gson fills this from the JSON key of the same name; it stays null when an entry has no
     * children key.
     */
    private List<CityBean> children;

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public List<CityBean> getChildren() {
        return children;
    }

    /**
     * Declared static so Gson can create it without an enclosing instance; the same holds for the
     * deeper levels.
     */
    public static class CityBean {

        private String label;
        private String value;
        private boolean status;
        private List<AreaBean> children;

        public String getLabel() {
            return label;
        }

        public String getValue() {
            return value;
        }

        public boolean isStatus() {
            return status;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }

        public List<AreaBean> getChildren() {
            return children;
        }

        public static class AreaBean {

            private String label;
            private String value;
            private boolean status;
            /**
             * Each list entry is parsed as the next level, VillageBean.
             */
            private List<VillageBean> children;

            public String getLabel() {
                return label;
            }

            public String getValue() {
                return value;
            }

            public boolean isStatus() {
                return status;
            }

            public void setStatus(boolean status) {
                this.status = status;
            }

            public List<VillageBean> getChildren() {
                return children;
            }

            /**
             * Leaf level: it has no children list, so the nesting ends here.
             */
            public static class VillageBean {

                private String label;
                private String value;
                private boolean status;

                public String getLabel() {
                    return label;
                }

                public String getValue() {
                    return value;
                }

                public boolean isStatus() {
                    return status;
                }

                public void setStatus(boolean status) {
                    this.status = status;
                }
            }
        }
    }
}
