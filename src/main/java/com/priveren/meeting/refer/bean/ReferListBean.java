/*
 * Models the reference material tree: categories hold second-level folders, which hold third-level
 * folders. The category level is a plain bean, while the two folder levels are node types of the
 * adapter library, so they can be placed in ReferThirdAdapter and expanded there. Each level
 * carries the server's id, name and file count as Strings plus an isClick selection flag that code
 * sets through setClick. A second-level folder hands its subTypeList to the adapter as its
 * children; a third-level folder has none.
 */
package com.priveren.meeting.refer.bean;

import com.chad.library.adapter.base.entity.node.BaseExpandNode;
import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

/**
 * Response body of the findRefernceType request: categories, their folders and subfolders.
 */
public class ReferListBean {
    private List<RefernceTypeListBean> refernceTypeList;

    public List<RefernceTypeListBean> getRefernceTypeList() {
        return refernceTypeList;
    }

    /**
     * A category is not a BaseNode; only its subTypeList entries go into the node adapter.
     */
    public static class RefernceTypeListBean {
        private String typeId;//参考资料分类id
        private String typeName;
        private String fileCounts;
        private List<SubTypeListBean> subTypeList;
        /**
         * Selection flag set in code, default false.
         */
        private boolean isClick;

        public String getTypeId() {
            return typeId;
        }

        public String getTypeName() {
            return typeName;
        }

        public String getFileCounts() {
            return fileCounts;
        }

        public List<SubTypeListBean> getSubTypeList() {
            return subTypeList;
        }

        public boolean isClick() {
            return isClick;
        }

        public void setClick(boolean click) {
            isClick = click;
        }

        /**
         * Second-level folder, expandable into its subTypeList.
         */
        public static class SubTypeListBean extends BaseExpandNode {
            /**
             * Second-level folders carry both a typeId and a folderId; third-level ones carry only
             * a folderId.
             */
            private String typeId;
            private String folderId;//文件夹id
            private String typeName;
            private String fileCounts;
            private List<SubTypeThirdListBean> subTypeList;
            private boolean isClick;

            public String getTypeId() {
                return typeId;
            }

            public String getFolderId() {
                return folderId;
            }

            public String getTypeName() {
                return typeName;
            }

            public String getFileCounts() {
                return fileCounts;
            }

            public List<SubTypeThirdListBean> getSubTypeList() {
                return subTypeList;
            }

            public boolean isClick() {
                return isClick;
            }

            public void setClick(boolean click) {
                isClick = click;
            }

            @SuppressWarnings("unchecked")
            @Override
            public List<BaseNode> getChildNode() {
                // List<SubTypeThirdListBean> is not a List<BaseNode>, so the cast goes through
                // List<?>; the adapter gets the same list object, and null when the response had
                // no subTypeList.
                return (List<BaseNode>) (List<?>) subTypeList;
            }

            /**
             * Third-level folder, a leaf of the tree.
             */
            public static class SubTypeThirdListBean extends BaseNode {
                private String folderId;
                private String folderName;
                private String fileCounts;
                private boolean isClick;

                public String getFolderId() {
                    return folderId;
                }

                public String getFolderName() {
                    return folderName;
                }

                public String getFileCounts() {
                    return fileCounts;
                }

                public boolean isClick() {
                    return isClick;
                }

                public void setClick(boolean click) {
                    isClick = click;
                }

                @Override
                public List<BaseNode> getChildNode() {
                    // Null marks the third level as a leaf with no children.
                    return null;
                }
            }
        }
    }
}
