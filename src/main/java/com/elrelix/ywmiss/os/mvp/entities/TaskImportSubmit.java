/*
 * Plain data holder for submitting an imported task, with no behaviour. It has the same project,
 * contact and vehicle fields as TaskImportResult plus substation code and name. In place of
 * station and staff lists, it holds per-assignment details.
 */
package com.elrelix.ywmiss.os.mvp.entities;

import java.util.List;

public class TaskImportSubmit {
    public String projectNumber; // 항목번호",
    public String projectName; // 항목명",
    public String taskAddress; // 위치정보",
    public String taskName; // "과제명",
    public String taskType; // "과제유형",
    public String substationCode; // "변전소코드",
    public String substationName; // "변전소명",
    public String contactName; // 연락담당자",
    public String contactPhone; //"연락담당자 전화번호",
    public String car1;
    public String car2;
    public String car3;
    public String car4;
    public String car5;

    public String projectProgress; //실차등록상태
    public int reportCount; //실차현황

    public List<TaskImportSubmitDetail> details;
}
