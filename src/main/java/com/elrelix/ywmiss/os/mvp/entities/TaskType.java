package com.elrelix.ywmiss.os.mvp.entities;

import com.contrarywind.interfaces.IPickerViewData;

//"field_task_types": [
//    {"doing": [
//        {"status": "正常"},
//        {"status": "缺陷"},
//        {"status": "暂停"},
//        {"status": "中止"},
//        {"status": "退回"}
//    ]}
//    {
//     "pending": [
//        {"status": "缺陷"},
//        {"status": "退回"}
//    ]}
//    {
//    "refused": [
//        {"status": "缺陷"},
//         {"status": "退回"}
//    ]}
//    {
//    "paused": [
//        {"status": "缺陷"},
//        {"status": "暂停"},
//        {"status": "中止"},
//        {"status": "退回"}
//    ]}
//    ]
public class TaskType implements IPickerViewData {
    /**
     * taskType is the value kept for logic, and typeName is what the picker shows. A null typeName
     * makes getPickerViewText return null for that row.
     */
    public String taskType;
    public String typeName;

    public TaskType(String taskType, String typeName) {
        this.taskType = taskType;
        this.typeName = typeName;
    }

    @Override
    public String getPickerViewText() {
        return typeName;
    }
}
