/*
 * Wraps each remote call of the CommonApiService as an RxJava Observable, shaping the request
 * first where needed. Every method fetches the service through the getService override at the
 * bottom, which sets the inherited tips flag to true before each lookup. Each method then passes
 * the service's Observable through the inherited applySchedulers transformer via compose. Requests
 * are built in three ways: plain parameters are forwarded as they are, beans and maps become JSON
 * bodies through a new default Gson, and local paths become multipart file parts. The one shared
 * object is a lazily created instance whose constructor registers an HttpCommonInterceptor, so
 * callers share that setup.
 */
package com.elrelix.ywmiss.os.mvp.apiWapper;

import android.util.Log;

import com.elrelix.yw.utillib.LogUtils;
import com.elrelix.ywmiss.os.mvp.apiService.CommonApiService;
import com.elrelix.ywmiss.os.mvp.entities.AddBay;
import com.elrelix.ywmiss.os.mvp.entities.AddTask;
import com.elrelix.ywmiss.os.mvp.entities.AddTaskBayTerminal;
import com.elrelix.ywmiss.os.mvp.entities.AddTaskProject;
import com.elrelix.ywmiss.os.mvp.entities.AddTaskSubstation;
import com.elrelix.ywmiss.os.mvp.entities.AddTerminalInfo;
import com.elrelix.ywmiss.os.mvp.entities.ApprovalBean;
import com.elrelix.ywmiss.os.mvp.entities.ApprovalItemBean;
import com.elrelix.ywmiss.os.mvp.entities.ApprovalReasonBean;
import com.elrelix.ywmiss.os.mvp.entities.ApprovalWeeklyTaskBean;
import com.elrelix.ywmiss.os.mvp.entities.AttributeListBean;
import com.elrelix.ywmiss.os.mvp.entities.BayDetail;
import com.elrelix.ywmiss.os.mvp.entities.BayItem;
import com.elrelix.ywmiss.os.mvp.entities.BayTerminalItem;
import com.elrelix.ywmiss.os.mvp.entities.BudgetBean;
import com.elrelix.ywmiss.os.mvp.entities.BudgetCostBean;
import com.elrelix.ywmiss.os.mvp.entities.BudgetTableBean;
import com.elrelix.ywmiss.os.mvp.entities.BusinesPartner;
import com.elrelix.ywmiss.os.mvp.entities.CardReplaceDetailsBean;
import com.elrelix.ywmiss.os.mvp.entities.ChatListBean;
import com.elrelix.ywmiss.os.mvp.entities.CheckVersion;
import com.elrelix.ywmiss.os.mvp.entities.CompanyBean;
import com.elrelix.ywmiss.os.mvp.entities.CompletedBean;
import com.elrelix.ywmiss.os.mvp.entities.CompletedDatailBean;
import com.elrelix.ywmiss.os.mvp.entities.CooprateListInfo;
import com.elrelix.ywmiss.os.mvp.entities.Dict;
import com.elrelix.ywmiss.os.mvp.entities.DisclosurePaperBean;
import com.elrelix.ywmiss.os.mvp.entities.DispatchDtailsBean;
import com.elrelix.ywmiss.os.mvp.entities.EquipmentBean;
import com.elrelix.ywmiss.os.mvp.entities.FeedListBean;
import com.elrelix.ywmiss.os.mvp.entities.FeedbackBean;
import com.elrelix.ywmiss.os.mvp.entities.GoodsInfoDetail;
import com.elrelix.ywmiss.os.mvp.entities.GoodsPageData;
import com.elrelix.ywmiss.os.mvp.entities.ImplementationPlanBean;
import com.elrelix.ywmiss.os.mvp.entities.LeaveApprovalDetailBean;
import com.elrelix.ywmiss.os.mvp.entities.MainTradeDataBean;
import com.elrelix.ywmiss.os.mvp.entities.MilpostControlBean;
import com.elrelix.ywmiss.os.mvp.entities.MineMessageBean;
import com.elrelix.ywmiss.os.mvp.entities.NoTaskBayBean;
import com.elrelix.ywmiss.os.mvp.entities.PartnerAttachmentUploadBean;
import com.elrelix.ywmiss.os.mvp.entities.PatrolTerminalRecordItem;
import com.elrelix.ywmiss.os.mvp.entities.PatrolTerminalRecordUpload;
import com.elrelix.ywmiss.os.mvp.entities.PowerCompanyBean;
import com.elrelix.ywmiss.os.mvp.entities.ProjectInfoNew;
import com.elrelix.ywmiss.os.mvp.entities.ProjectStatus;
import com.elrelix.ywmiss.os.mvp.entities.ProjectUpdateBean;
import com.elrelix.ywmiss.os.mvp.entities.PunchInPersonnelMessageBean;
import com.elrelix.ywmiss.os.mvp.entities.RepairRecordInfo;
import com.elrelix.ywmiss.os.mvp.entities.SignCardListBean;
import com.elrelix.ywmiss.os.mvp.entities.SignInOutMess;
import com.elrelix.ywmiss.os.mvp.entities.StatffPersonBean;
import com.elrelix.ywmiss.os.mvp.entities.StringBean;
import com.elrelix.ywmiss.os.mvp.entities.SubminMessBean;
import com.elrelix.ywmiss.os.mvp.entities.TaskDetail;
import com.elrelix.ywmiss.os.mvp.entities.TaskDetailsBean;
import com.elrelix.ywmiss.os.mvp.entities.TaskImportResult;
import com.elrelix.ywmiss.os.mvp.entities.TaskImportSubmit;
import com.elrelix.ywmiss.os.mvp.entities.TaskInfo;
import com.elrelix.ywmiss.os.mvp.entities.TaskRecordInfo;
import com.elrelix.ywmiss.os.mvp.entities.TaskSign;
import com.elrelix.ywmiss.os.mvp.entities.TaskTimeOutBean;
import com.elrelix.ywmiss.os.mvp.entities.TerminalDetail;
import com.elrelix.ywmiss.os.mvp.entities.TerminalListBean;
import com.elrelix.ywmiss.os.mvp.entities.TerminalMoreData;
import com.elrelix.ywmiss.os.mvp.entities.TokenBean;
import com.elrelix.ywmiss.os.mvp.entities.User;
import com.elrelix.ywmiss.os.mvp.entities.UserRole;
import com.elrelix.ywmiss.os.mvp.entities.WorkFlowInfoBean;
import com.elrelix.ywmiss.os.mvp.entities.getSubstationBean;
import com.elrelix.ywmiss.os.mvp.entities.locationBody;
import com.elrelix.ywmiss.os.net.retrofit.HttpRetrofitClient;
import com.elrelix.ywmiss.os.net.retrofit.interceptor.HttpCommonInterceptor;
import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;

/**
 * Keeps no per-request state: the only field is the static instance, so a caller on any thread
 * that uses getInstance gets the same object and the interceptor registered in its constructor.
 * Most public methods follow one shape: getService(CommonApiService.class), the matching service
 * method, then compose(applySchedulers()). Only the body-building steps differ.
 */
public class CommonApiWrapper extends HttpRetrofitClient {

    /**
     * volatile makes the fully built instance visible to other threads once the reference is
     * written, which the unlocked first null check in getInstance relies on. Without it, a thread
     * could see a non-null reference before the constructor's interceptor registration was
     * visible.
     */
    private static volatile CommonApiWrapper commonApiWrapper;

    /**
     * Private, so instances come only from getInstance. The constructor adds one
     * HttpCommonInterceptor per instance, and getInstance creates at most one instance.
     */
    private CommonApiWrapper() {
        super.addInterceptor(new HttpCommonInterceptor());
    }

    /**
     * Double-checked locking. The outer check skips the lock once the instance exists. The inner
     * check stops a second creation. For example, threads A and B both see null: A takes the lock
     * and creates the instance, then B takes the lock, sees it is set and returns A's object.
     */
    public static CommonApiWrapper getInstance() {
        if (commonApiWrapper == null) {
            synchronized (CommonApiWrapper.class) {
                if (commonApiWrapper == null) {
                    commonApiWrapper = new CommonApiWrapper();
                }
            }
        }
        return commonApiWrapper;
    }

    /**
     * Like each pass-through method below, the arguments reach the service unchanged. This wrapper
     * adds only the getService lookup, with its tips flag, and the applySchedulers step.
     */
    public Observable<User> doLogin(String account, String pwd, String marcId) {
        return getService(CommonApiService.class)
                .doLogin(account, pwd, marcId)
                .compose(applySchedulers());
    }

    /**
     * The date strings are not parsed or checked here, so the format the server expects is the
     * caller's responsibility.
     */
    public Observable<List<TaskInfo>> getTaskList(String startDate, String endDate, String taskText) {
        return getService(CommonApiService.class)
                .getTaskList(startDate, endDate, taskText)
                .compose(applySchedulers());
    }

    public Observable<String> sendNotifiedStatus(String taskId) {
        return getService(CommonApiService.class)
                .sendNotifiedStatus(taskId)
                .compose(applySchedulers());
    }


    /**
     * page and pageSize are forwarded without bounds checks, so zero or negative values reach the
     * service as given.
     */
    public Observable<GoodsPageData> getGoodsList(int page, int pageSize, String goodsName) {
        return getService(CommonApiService.class)
                .getGoodsList(page, pageSize, goodsName)
                .compose(applySchedulers());
    }

    public Observable<List<UserRole>> getUserRoleList() {
        return getService(CommonApiService.class)
                .getUserRoleList()
                .compose(applySchedulers());
    }

    /**
     * Unlike the JSON methods, the caller builds this body and so chooses its media type and
     * content.
     */
    public Observable<String> sendUserRegister(RequestBody requestBody) {
        return getService(CommonApiService.class)
                .sendUserRegister(requestBody)
                .compose(applySchedulers());
    }

    /**
     * Serialized with a fresh default Gson, so JSON keys are the Java field names unless
     * annotated, and null fields are left out. A null bean becomes the literal text null. The body
     * string is encoded as UTF-8 because the media type names that charset.
     */
    public Observable<String> sendBusinessPartnerInfo(BusinesPartner businesPartner) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new Gson().toJson(businesPartner));
        return getService(CommonApiService.class)
                .sendBusinessPartnerInfo(requestBody)
                .compose(applySchedulers());
    }

    /**
     * Builds one part per path in a map. An empty list gives an empty map. A null list throws
     * NullPointerException in the loop before any request is made.
     */
    public Observable<String> uploadMultiImgs(String taskId, List<String> paths) {
        Map<String, RequestBody> bodys = new HashMap<>();
        // Paths are turned into map entries in list order, but HashMap does not keep that order
        // when the map is read.
        for (String path : paths) {
            File file = new File(path);
            // The media type is fixed at image/jpg whatever the file's extension. OkHttp reads the
            // file when the body is written, so it must still exist then.
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpg"), file);
            // The key embeds the closing quote of a part name plus a filename attribute. When the
            // key is quoted into a Content-Disposition header it reads name="file";
            // filename="p1.jpg" for a file p1.jpg. Keys use only the file name, so two paths such
            // as /a/p1.jpg and /b/p1.jpg give the same key, and the later one replaces the
            // earlier, leaving one part.
            bodys.put("file\"; filename=\"" + file.getName(), requestBody);
        }
        return getService(CommonApiService.class)
                .uploadMultiImgs(taskId, bodys)
                .compose(applySchedulers());
    }

    /**
     * Sends a single form part named file. Its filename comes from File.getName, so a path
     * /sdcard/x/p1.jpg is sent as p1.jpg with the directories dropped.
     */
    public Observable<String> uploadFile(String taskId, String path) {
        File file = new File(path);
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpg"), file);
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        return getService(CommonApiService.class)
                .uploadFile(taskId, body)
                .compose(applySchedulers());
    }

    /**
     * Same part shape and image/jpg type as uploadFile, but sent to the service's project upload
     * method.
     */
    public Observable<String> uploadProjectFile(String taskId, String path) {
        File file = new File(path);
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpg"), file);
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        return getService(CommonApiService.class)
                .uploadProjectFile(taskId, body)
                .compose(applySchedulers());
    }

    public Observable<BusinesPartner> getPartnerAuthed() {
        return getService(CommonApiService.class)
                .getPartnerAuthed()
                .compose(applySchedulers());
    }

    public Observable<List<CooprateListInfo>> getCooprateList() {
        return getService(CommonApiService.class)
                .getCooprateList()
                .compose(applySchedulers());
    }

    /**
     * Uses application/octet-stream, so any file type is labelled the same. The part is again
     * named file, with the bare file name.
     */
    public Observable<String> uploadBusinessFile(int partnerId, String path) {
        File file = new File(path);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        return getService(CommonApiService.class)
                .uploadBusinessFile(partnerId, body)
                .compose(applySchedulers());
    }

    /**
     * Serialized the same way as sendBusinessPartnerInfo: a fresh default Gson, UTF-8 JSON, and
     * null fields omitted.
     */
    public Observable<String> sendBusinessFileName(PartnerAttachmentUploadBean partnerAttachmentUploadBean) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new Gson().toJson(partnerAttachmentUploadBean));
        return getService(CommonApiService.class)
                .sendBusinessFileName(requestBody)
                .compose(applySchedulers());
    }




    /**
     * Gives the result typed as CheckVersion.
     */
    public Observable<CheckVersion> checkVersion() {
        return getService(CommonApiService.class)
                .checkVersion()
                .compose(applySchedulers());
    }

    /**
     * Calls the service's checkVersion1 and gives its result as a String rather than a
     * CheckVersion bean.
     */
    public Observable<String> checkVersion1() {
        return getService(CommonApiService.class)
                .checkVersion1()
                .compose(applySchedulers());
    }




    //获取项目列表
    public Observable<List<ProjectInfoNew>> requestProjectList(String projectName) {
        // projectName goes to the service as given, with no null or empty check here.
        return getService(CommonApiService.class)
                .requestProjectList(projectName)
                .compose(applySchedulers());
    }


    //获取项目详情
    public Observable<ProjectInfoNew> requestProjectInfo(String projectId) {
        return getService(CommonApiService.class)
                .requestProjectInfo(projectId)
                .compose(applySchedulers());
    }

    //获取任务详情
    public Observable<TaskDetail> requestTaskDetail(int taskId) {
        // taskId is an int here, while sendNotifiedStatus and addPartnetPeo take task ids as
        // strings.
        return getService(CommonApiService.class)
                .requestTaskDetail(taskId)
                .compose(applySchedulers());
    }

    //获取检修记录
    public Observable<List<RepairRecordInfo>> requestRepairRecordList(int taskId) {
        // Returns the whole list for one task; requestRepairRecordDetail fetches a single record
        // by its own id.
        return getService(CommonApiService.class)
                .requestRepairRecordList(taskId)
                .compose(applySchedulers());
    }

    //获取任务检修记录
    public Observable<RepairRecordInfo> requestRepairRecordDetail(int recordId) {
        return getService(CommonApiService.class)
                .requestRepairRecordDetail(recordId)
                .compose(applySchedulers());
    }


    //提交工单签到
    public Observable<String> signTask(TaskSign taskSign) {
        // The bean is turned into JSON when this method runs, so changes to taskSign after the
        // call do not affect what is sent.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new Gson().toJson(taskSign));
        return getService(CommonApiService.class)
                .signTask(requestBody)
                .compose(applySchedulers());
    }

    //提交工单总结
    public Observable<String> commitTaskReport(int recordId, String report) {
        // The report text goes as a service method argument, not as a JSON body.
        return getService(CommonApiService.class)
                .commitTaskReport(recordId, report)
                .compose(applySchedulers());
    }

    //上传工单总结报告图片
    public Observable<String> uploadTaskReport(int reportId, String path) {
        // Same single-part image upload as uploadFile. The report id selects the target, and a
        // path of /dir/r.jpg is sent as r.jpg.
        File file = new File(path);
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpg"), file);
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        return getService(CommonApiService.class)
                .uploadTaskReport(reportId, body)
                .compose(applySchedulers());
    }

    //删除工单报告图片
    public Observable<String> deleteTaskReportImageTask(int imageId) {


        // Forwards to the service's deleteTaskReportImage; no body is built, only the image id is
        // passed.
        return getService(CommonApiService.class)
                .deleteTaskReportImage(imageId)
                .compose(applySchedulers());
    }

    //上传任务检修记录图片
    public Observable<String> uploadTaskRecordFile(int recordId, String path) {
        // Same part shape and fixed image/jpg type as the other image uploads, keyed by the repair
        // record id.
        File file = new File(path);
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpg"), file);
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        return getService(CommonApiService.class)
                .uploadTaskRecordFile(recordId, body)
                .compose(applySchedulers());
    }

    //获取检修记录中的工作人员信息
    public Observable<List<StatffPersonBean>> requestRecordStaff(int staffId) {
        // staffId is forwarded as an int. requestRecordStaffOther adds a second number string to
        // the same kind of lookup.
        return getService(CommonApiService.class)
                .requestRecordStaff(staffId)
                .compose(applySchedulers());
    }



    //获取合作人员
    public Observable<List<StatffPersonBean>> requestPartnet() {
        // Forwards to the service's requestRecordPartner and takes no arguments.
        return getService(CommonApiService.class)
                .requestRecordPartner()
                .compose(applySchedulers());
    }

    //添加合作人员
    public Observable<String> addPartnetPeo(String taskId) {
        // Forwards the id string to the service's addPartnerPeople unchanged.
        return getService(CommonApiService.class)
                .addPartnerPeople(taskId)
                .compose(applySchedulers());
    }

    //删除合作人员
    public Observable<String> deletePartnetPeo(String taskid) {
        // Forwards to deletePartnerPeople with the same String id shape as addPartnetPeo.
        return getService(CommonApiService.class)
                .deletePartnerPeople(taskid)
                .compose(applySchedulers());
    }


    //获取未添加的合作人员
    public Observable<List<StatffPersonBean>> requestPartnetNo(String deptId) {
        // Forwards deptId to the service's requestRecordPartnerNo.
        return getService(CommonApiService.class)
                .requestRecordPartnerNo(deptId)
                .compose(applySchedulers());
    }


    //获取检修记录中的工作人员信息
    public Observable<List<StatffPersonBean>> requestRecordStaffOther(int staffId, String number) {
        // Returns the same StatffPersonBean list type as requestRecordStaff, but with an extra
        // number string sent alongside the int id.
        return getService(CommonApiService.class)
                .requestRecordStaffOther(staffId, number)
                .compose(applySchedulers());
    }




    //提交检修记录
    public Observable<String> submitRepairRecord(TaskRecordInfo taskRecordInfo) {
        // The record is snapshotted into a JSON string at call time and sent as UTF-8. Null fields
        // in the bean are omitted by default Gson.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new Gson().toJson(taskRecordInfo));
        return getService(CommonApiService.class)
                .submitRepairRecord(requestBody)
                .compose(applySchedulers());
    }


    //提交计时记录
    public Observable<String> submitTimeOut(TaskTimeOutBean taskSign) {
        // Despite the parameter name, this takes a TaskTimeOutBean and serializes it exactly as
        // signTask does its bean.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new Gson().toJson(taskSign));
        return getService(CommonApiService.class)
                .submitTimeOut(requestBody)
                .compose(applySchedulers());
    }


    //我的任务-巡检-根据任务ID获取间隔
    public Observable<List<BayItem>> requestTaskBayList(int taskId) {
        // Keyed by an int taskId. requestTaskBayTerminalList needs that taskId plus a String
        // bayId.
        return getService(CommonApiService.class)
                .requestTaskBayList(taskId)
                .compose(applySchedulers());
    }


    //根据间隔获取终端
    public Observable<List<BayTerminalItem>> requestTaskBayTerminalList(int taskId, String bayId) {
        // Needs both ids. The String bayId is forwarded unchanged with the int taskId.
        return getService(CommonApiService.class)
                .requestTaskBayTerminalList(taskId, bayId)
                .compose(applySchedulers());
    }

    //获取巡检项目
    public Observable<List<PatrolTerminalRecordItem>> requestPatrolTerminalRecordList(String terminalId) {
        // Keyed only by the String terminalId, without a task id.
        return getService(CommonApiService.class)
                .requestPatrolTerminalRecordList(terminalId)
                .compose(applySchedulers());
    }

    //巡检终端信息上传
    public Observable<String> commitInspectRecord(int taskId, PatrolTerminalRecordUpload patrolTerminalRecordUpload) {
        // Sends the task id as a separate argument and the upload bean as a UTF-8 JSON body built
        // at call time.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new Gson().toJson(patrolTerminalRecordUpload));
        return getService(CommonApiService.class)
                .commitInspectRecord(taskId, requestBody)
                .compose(applySchedulers());
    }

    //我的-设备-获取设备详情
    public Observable<TerminalDetail> requestTerminalDetail(String terminalId) {
        // terminalId is a String, matching requestPatrolTerminalRecordList.
        return getService(CommonApiService.class)
                .requestTerminalDetail(terminalId)
                .compose(applySchedulers());
    }

    //我的-设备-获取间隔详情
    public Observable<BayDetail> requestBayDetail(String bayId) {
        // Reads one bay. deleteBayDetail takes the same String bayId.
        return getService(CommonApiService.class)
                .requestBayDetail(bayId)
                .compose(applySchedulers());
    }

    //综合查询-间隔
    public Observable<List<NoTaskBayBean>> getNoTaskBayList(String substationId) {
        // Forwards to the service's requestNoTaskBay. The substation id is the only filter.
        return getService(CommonApiService.class)
                .requestNoTaskBay(substationId)
                .compose(applySchedulers());
    }

    //综合查询-终端
    public Observable<List<TerminalListBean>> getTerminalList(String bayId) {
        // Forwards bayId to requestTerminalList. Unlike requestTaskBayTerminalList, no task id is
        // involved.
        return getService(CommonApiService.class)
                .requestTerminalList(bayId)
                .compose(applySchedulers());
    }

    //详情删除
    public Observable<String> deleteBayDetail(String bayId) {
        // Only the bay id is sent; no body is built.
        return getService(CommonApiService.class)
                .deleteBayDetail(bayId)
                .compose(applySchedulers());
    }


    //新建间隔
    public Observable<String> submitAddBay(AddBay addBay) {
        // Serialized with default Gson and sent as UTF-8 JSON.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new Gson().toJson(addBay));
        return getService(CommonApiService.class)
                .submitAddBay(requestBody)
                .compose(applySchedulers());
    }

    //完善终端信息
    public Observable<String> submitTerminalMoreInfo(String id,TerminalMoreData terminalMoreData){
        // This overload serializes a TerminalMoreData bean. Calling submitTerminalMoreInfo(id,
        // null) does not compile, because both overloads accept null and neither is more specific.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new Gson().toJson(terminalMoreData));
        return getService(CommonApiService.class)
                .submitTerminalMoreInfo(id,requestBody)
                .compose(applySchedulers());

    }


    //完善终端信息
    public Observable<String> submitTerminalMoreInfo(String id,String teriminalMoreData){
        // Sends a ready-made JSON string as it is. It is not parsed or checked here, only encoded
        // as UTF-8, so malformed text reaches the server unchanged.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),teriminalMoreData);
        return getService(CommonApiService.class)
                .submitTerminalMoreInfo(id,requestBody)
                .compose(applySchedulers());

    }



    //新建终端
    public Observable<String> submitAddTerminal(int id,AddTerminalInfo addTerminalInfo) {
        // The int id travels as a separate argument. The terminal bean becomes the JSON body.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new Gson().toJson(addTerminalInfo));
        return getService(CommonApiService.class)
                .submitAddTerminal(id, requestBody)
                .compose(applySchedulers());
    }




    //获取我的信息
    public Observable<MineMessageBean>getMineMessageData(String deptId,String date){
    // Both the department id and the date string are forwarded unformatted.
    return getService(CommonApiService.class)
            .getMineMessage(deptId,date)
            .compose(applySchedulers());
}

    //打卡地址传递
    public Observable<String>locationSign(String latitude,String longitude){
    // Coordinates are strings, so the caller decides their precision and format before calling.
    return getService(CommonApiService.class)
            .locationSign(latitude,longitude)
            .compose(applySchedulers());
    }

    //打卡配置信息获取
    public Observable<PunchInPersonnelMessageBean>signMessage(){
        // Forwards to the service's getSignMessage with no arguments.
        return getService(CommonApiService.class)
                .getSignMessage()
                .compose(applySchedulers());
    }

    //属性
    public Observable<List<AttributeListBean>>attributeList(String itemId){
        // itemId is forwarded to getAttributeList unchanged.
        return getService(CommonApiService.class)
                .getAttributeList(itemId)
                .compose(applySchedulers());
    }


    //企业上班打卡
    public Observable<String>signInClock(SignInOutMess signInOutMess){
        // Builds the same JSON body shape as signOutClock from a SignInOutMess.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new Gson().toJson(signInOutMess));
        return getService(CommonApiService.class)
                .signIn(requestBody)
                .compose(applySchedulers());
    }


    //企业下班打卡
    public Observable<RequestBody>signOutClock(SignInOutMess signInOutMess){
        // Same body as signInClock, but sent to the service's signOut. The result is declared as
        // Observable<RequestBody> rather than String.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new Gson().toJson(signInOutMess));
        return getService(CommonApiService.class)
                .signOut(requestBody)
                .compose(applySchedulers());
    }

    //审核模块
    public Observable<List<ApprovalBean>> getApprovalList() {
        // Forwards to requestApprovalList with no arguments.
        return getService(CommonApiService.class)
                .requestApprovalList()
                .compose(applySchedulers());
    }

    //审核同意/拒绝
    public Observable<String> updateApprovalOption(int taskId, String type,String reason) {
        // The decision type and reason go as plain arguments. WorkFlowPermit and WorkFlowReject
        // instead wrap the reason in a JSON body.
        return getService(CommonApiService.class)
                .requestApprovalOption(taskId, type,reason)
                .compose(applySchedulers());
    }

    //管理项目列表
    public Observable<List<AddTaskProject>> requestProjectNumber() {
        // Forwards to requestProjectNumber with no arguments.
        return getService(CommonApiService.class)
                .requestProjectNumber()
                .compose(applySchedulers());
    }

    //根据项目获得对应变电站
    public Observable<List<AddTaskSubstation>> requestAddTaskSubstation(String number) {
        // Keyed by a project number string. getSubstationList instead keys substations by an int
        // company id.
        return getService(CommonApiService.class)
                .requestAddTaskSubstation(number)
                .compose(applySchedulers());
    }

    //获取供电公司列表
    public Observable<List<PowerCompanyBean>> getPowerCompanyList() {
        // Forwards to requestPowerCompany with no arguments.
        return getService(CommonApiService.class)
                .requestPowerCompany()
                .compose(applySchedulers());
    }

    //根据供电公司获取变电站列表
    public Observable<List<getSubstationBean>> getSubstationList(int companyId) {
        // companyId is an int and is forwarded to requestSubstation.
        return getService(CommonApiService.class)
                .requestSubstation(companyId)
                .compose(applySchedulers());
    }

    //根据变电站获取间隔/终端列表
    public Observable<List<AddTaskBayTerminal>> requestAddTaskBayAndTerminal(String Substation) {
        // The substation string is forwarded unchanged to requestAddTaskBayAndTerminal.
        return getService(CommonApiService.class)
                .requestAddTaskBayAndTerminal(Substation)
                .compose(applySchedulers());
    }

    //新建工单
    public Observable<String> submitAddTask(AddTask addTask) {
        // The JSON is built once and used twice: logged through LogUtils under the AddTask tag,
        // then sent. The log shows exactly the body that is sent.
        String newGson=new Gson().toJson(addTask);
        LogUtils.d("AddTask",newGson);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                newGson);
        return getService(CommonApiService.class)
                .submitAddTask(requestBody)
                .compose(applySchedulers());
    }
    //发布工单
    public Observable<String> submitReleTask(FeedbackBean taskId) {
        // The parameter is a FeedbackBean despite its name. Its JSON is logged through
        // android.util.Log rather than LogUtils, then sent unchanged as the body.
        String gson=new Gson().toJson(taskId);
        Log.d("wdyfeedbackBean", gson);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                gson);
        return getService(CommonApiService.class)
                .requestReleTask(requestBody)
                .compose(applySchedulers());
    }

    //   获取部门数据列表
    public Observable<List<CompanyBean>> requestDeptList() {
        // Forwards to requestDeptList with no arguments.
        return getService(CommonApiService.class)
                .requestDeptList()
                .compose(applySchedulers());
    }

    //   获取主界面数目
    public Observable<MainTradeDataBean> requestMainTradeData() {
        // Forwards to requestMainTradeData with no arguments.
        return getService(CommonApiService.class)
                .requestMainTradeData()
                .compose(applySchedulers());
    }
    //   提交反馈意见

    public Observable<String> submitFeedback(String feedbackBody) {
        // Sends the caller's string as the JSON body without checks. A call submitFeedback(null)
        // does not compile, because this overload and the SubminMessBean one both accept null.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                feedbackBody);
        return getService(CommonApiService.class)
                .submitFeedback(requestBody)
                .compose(applySchedulers());
    }

    //   获取反馈意见
    public Observable<List<FeedListBean>> getFeedbackList() {
        // Forwards to requestFeedbackList with no arguments.
        return getService(CommonApiService.class)
                .requestFeedbackList()
                .compose(applySchedulers());
    }

    //   获取反馈意见listchat
    public Observable<List<ChatListBean>> getFeedbackChatList(int feedbackId) {
        // Forwards feedbackId to requestFeedChatList.
        return getService(CommonApiService.class)
                .requestFeedChatList(feedbackId)
                .compose(applySchedulers());
    }

    //   应答反馈意见
    public Observable<String> submitFeedback(SubminMessBean subminMessBean) {
        // Shares the name submitFeedback but goes to the service's requestSubminReply, with the
        // bean serialized by default Gson.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new Gson().toJson(subminMessBean));
        return getService(CommonApiService.class)
                .requestSubminReply(requestBody)
                .compose(applySchedulers());
    }
    //根据id获取货物详情
    public Observable<GoodsInfoDetail> requestGoodsDetail(int id) {
        // The int id is forwarded to requestGoodsDetail.
        return getService(CommonApiService.class)
                .requestGoodsDetail(id)
                .compose(applySchedulers());
    }

    //  位置信息上传(定位)
    public Observable<String> submitLocationforce(locationBody recordBody) {
        // Same body type and serialization as submitLocation, but sent to requestLocationforce.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new Gson().toJson(recordBody));
        return getService(CommonApiService.class)
                .requestLocationforce(requestBody)
                .compose(applySchedulers());
    }

    //  位置信息上传(终端地图-->新增点)
    public Observable<String> submitLocation(locationBody recordBody) {
        // Same locationBody JSON as submitLocationforce, sent to requestLocation instead.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new Gson().toJson(recordBody));
        return getService(CommonApiService.class)
                .requestLocation(requestBody)
                .compose(applySchedulers());
    }

    //删除点
    public Observable<String> deleteLocation(int id) {
        // Only the int id is sent, to requestDeleteLocation.
        return getService(CommonApiService.class)
                .requestDeleteLocation(id)
                .compose(applySchedulers());
    }

    //按距离获取点信息
    public Observable<List<EquipmentBean>> getPointByDistance(Double latitude, Double longitude, int distance) {
        // Latitude and longitude are boxed Doubles and are forwarded without null checks. distance
        // is a plain int.
        return getService(CommonApiService.class)
                .requestPointByDistance(latitude, longitude, distance)
                .compose(applySchedulers());
    }

    //根据名称获取点列表
    public Observable<List<EquipmentBean>> getPointByName(String stationName) {
        // Forwards stationName to requestPointByName unchanged.
        return getService(CommonApiService.class)
                .requestPointByName(stationName)
                .compose(applySchedulers());
    }

    //字典下载
    public Observable<List<Dict>> getDictLib(String type) {
        // The type string is forwarded to getDictLib unchanged.
        return getService(CommonApiService.class)
                .getDictLib(type)
                .compose(applySchedulers());
    }

    //项目状态上传
    public Observable<String> submitProjectStatus(ProjectStatus projectStatus) {
        // Serialized with default Gson and sent as UTF-8 JSON.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new Gson().toJson(projectStatus));
        return getService(CommonApiService.class)
                .submitProjectStatus(requestBody)
                .compose(applySchedulers());
    }

    //导入工单
    public Observable<TaskImportResult> importTask(String path) {
        // Sends the file as one octet-stream part named file, using its bare file name. The parsed
        // result comes back as a TaskImportResult.
        File file = new File(path);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        return getService(CommonApiService.class)
                .importTask(body)
                .compose(applySchedulers());
    }

    //导入工单提交
    public Observable<String> submitWeekTask(TaskImportSubmit taskImportSubmit) {
        // Sends a TaskImportSubmit bean as JSON to the service's submitWeekTask.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new Gson().toJson(taskImportSubmit));
        return getService(CommonApiService.class)
                .submitWeekTask(requestBody)
                .compose(applySchedulers());
    }

    /**
     * Accepts any object. Gson serializes it by its runtime class, so subclass fields are
     * included. The int type is forwarded beside the body, and the reply is a StringBean rather
     * than a raw String.
     */
    public Observable<StringBean> submitWorkFlow(int wdy_type, Object obj) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new Gson().toJson(obj));
        return getService(CommonApiService.class)
                .submitWorkFlow(wdy_type, requestBody)
                .compose(applySchedulers());
    }

    /**
     * The int type is forwarded unchanged.
     */
    public Observable<List<WorkFlowInfoBean>> getWorkFlowInfo(int wdy_type) {
        return getService(CommonApiService.class)
                .getWorkFlowInfo(wdy_type)
                .compose(applySchedulers());
    }

    /**
     * Takes its type as a String here, while getWorkFlowInfo takes an int.
     */
    public Observable<List<SignCardListBean>> getSignCardInfo(String wdy_type) {
        return getService(CommonApiService.class)
                .getSignCardInfo(wdy_type)
                .compose(applySchedulers());
    }

    /**
     * Forwards to getWorkFlowList with no arguments.
     */
    public Observable<List<ApprovalItemBean>> getWorkFlowList() {
        return getService(CommonApiService.class)
                .getWorkFlowList()
                .compose(applySchedulers());
    }

    /**
     * Same ApprovalItemBean list type as getWorkFlowList, from the service's getWorkFlowMyList.
     */
    public Observable<List<ApprovalItemBean>> getWorkFlowMyList() {
        return getService(CommonApiService.class)
                .getWorkFlowMyList()
                .compose(applySchedulers());
    }

    /**
     * This and the detail getters below take the same objectId and flowId pair, each with its own
     * result bean.
     */
    public Observable<CardReplaceDetailsBean> getWorkFlowDetail(int objectId, int flowId) {
        return getService(CommonApiService.class)
                .getWorkFlowDetail(objectId, flowId)
                .compose(applySchedulers());
    }

    /**
     * Same id pair as getWorkFlowDetail, returning a TaskDetailsBean.
     */
    public Observable<TaskDetailsBean> getTaskDetail(int objectId, int flowId) {
        return getService(CommonApiService.class)
                .getTaskDetail(objectId, flowId)
                .compose(applySchedulers());
    }

    //   请假审批详情
    public Observable<LeaveApprovalDetailBean> getLeaveApprovalDetail(int objectId, int flowId) {
        // Same objectId and flowId pair, returning a LeaveApprovalDetailBean.
        return getService(CommonApiService.class)
                .getLeaveApprovalDetail(objectId, flowId)
                .compose(applySchedulers());
    }



    /**
     * Same objectId and flowId pair, returning a ProjectUpdateBean.
     */
    public Observable<ProjectUpdateBean> getProjectUpdateDetail(int objectId, int flowId) {
        return getService(CommonApiService.class)
                .getProjectUpdateDetail(objectId, flowId)
                .compose(applySchedulers());
    }


    /**
     * Wraps the reason in an ApprovalReasonBean, serializes it as UTF-8 JSON, and sends it with
     * the two ids.
     */
    public Observable<String> WorkFlowPermit(int objectId, int flowId, String reason) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new Gson().toJson(new ApprovalReasonBean(reason)));
        return getService(CommonApiService.class)
                .WorkFlowPermit(objectId, flowId, requestBody)
                .compose(applySchedulers());
    }

    /**
     * Builds the body exactly as WorkFlowPermit does; only the service method differs.
     */
    public Observable<String> WorkFlowReject(int objectId, int flowId, String reason) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new Gson().toJson(new ApprovalReasonBean(reason)));
        return getService(CommonApiService.class)
                .WorkFlowReject(objectId, flowId, requestBody)
                .compose(applySchedulers());
    }

    /**
     * Both arguments are strings forwarded as they are. The result is a boxed Integer.
     */
    public Observable<Integer> LeaveTime(String userId, String min) {
        return getService(CommonApiService.class)
                .getLeaveTime(userId, min)
                .compose(applySchedulers());
    }
    //      信息披露
    public Observable<DisclosurePaperBean> getDisclosurePaper(int projectId){
        // Logs the project id through android.util.Log before making the request.
        Log.i("wdyceshi",""+projectId);
        return getService(CommonApiService.class)
                .getDisclosurePaper(projectId)
                .compose(applySchedulers());
    }

    //  项目预算
    public Observable<BudgetTableBean> getBudgetTable(int projectId){
        // projectId is forwarded to getBudgetTable.
        return getService(CommonApiService.class)
                .getBudgetTable(projectId)
                .compose(applySchedulers());
    }

    /**
     * Same int projectId as getBudgetTable, returning a list of BudgetBean.
     */
    public Observable<List<BudgetBean>> getBudget(int projectId){
        return getService(CommonApiService.class)
                .getBudget(projectId)
                .compose(applySchedulers());
    }

    /**
     * Unlike its neighbours, the project id here is a long.
     */
    public Observable<CompletedBean> getComplete(long projectId){
        return getService(CommonApiService.class)
                .getComplete(projectId)
                .compose(applySchedulers());
    }


//预算评估
    public Observable<List<BudgetCostBean>> getBudgetCost(int projectId){
        // Forwards projectId to getBudgetCost, returning a list of BudgetCostBean.
        return getService(CommonApiService.class)
                .getBudgetCost(projectId)
                .compose(applySchedulers());
    }
    //实施方案
    public Observable<ImplementationPlanBean> getImplementPlan(int projectId){
        // Forwards projectId to getImplementPlan.
        return getService(CommonApiService.class)
                .getImplementPlan(projectId)
                .compose(applySchedulers());
    }
    //里程碑
    public Observable<MilpostControlBean>getMilpostControl(int projectId){
        // Forwards projectId to getMilpostControl.
        return getService(CommonApiService.class)
                .getMilpostControl(projectId)
                .compose(applySchedulers());
    }
    //派工单详情
    public Observable<DispatchDtailsBean> getDispatchDetail(int dispatchId, int type) {
        // The int type is forwarded beside the dispatch id.
        return getService(CommonApiService.class)
                .getDispatchDetail(dispatchId, type)
                .compose(applySchedulers());
    }

    //竣工预决算详情
    public Observable<CompletedDatailBean> getCompleteDetail(int completeId, int type) {
        // Same id and type pair shape as getDispatchDetail.
        return getService(CommonApiService.class)
                .getCompleteDetail(completeId, type)
                .compose(applySchedulers());
    }
    //周工作计划详情
    public Observable<ApprovalWeeklyTaskBean> getApprovalWeeklyTaskDetail(int weeklyTaskId, int type) {
        // Same id and type pair shape, returning an ApprovalWeeklyTaskBean.
        return getService(CommonApiService.class)
                .getApprovalWeeklyTaskDetail(weeklyTaskId, type)
                .compose(applySchedulers());
    }



    //通过设备标识重新获取token
    public Observable<TokenBean> getTokenByDevice(String marcId) {
        // Takes the same marcId parameter that doLogin sends.
        return getService(CommonApiService.class)
                .getTokenByDevice(marcId)
                .compose(applySchedulers());
    }

    //注销该账号
    public Observable<String> cancelUser() {
        // Takes no arguments and builds no body.
        return getService(CommonApiService.class)
                .cancelUser()
                .compose(applySchedulers());
    }

    //获取验证码
    public Observable<String> getVerificationCode(Map<String, String> params) {
        // The map becomes a JSON object, so an entry a mapped to 1 becomes {"a":"1"} and an empty
        // map becomes {}.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new Gson().toJson(params));
        return getService(CommonApiService.class)
                .getVerificationCode(requestBody)
                .compose(applySchedulers());
    }

    //退出该账号
    public Observable<String> logoutUser() {
        // Takes no arguments and builds no body.
        return getService(CommonApiService.class)
                .logoutUser()
                .compose(applySchedulers());
    }

    //检测验证码
    public Observable<String> checkVerifyCode(Map<String, String> params) {

        // Same map-to-JSON body as getVerificationCode, sent to checkVerifyCode.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new Gson().toJson(params));
        return getService(CommonApiService.class)
                .checkVerifyCode(requestBody)
                .compose(applySchedulers());
    }

    //重置密码
    public Observable<String> resetPassword(Map<String, String> params) {

        // Same map-to-JSON body, sent to resetPassword.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new Gson().toJson(params));
        return getService(CommonApiService.class)
                .resetPassword(requestBody)
                .compose(applySchedulers());
    }

    //获取用户信息
    public Observable<User> getUser(long userId) {
        // userId is a long and is forwarded unchanged. The result uses the same User type as
        // doLogin.
        return getService(CommonApiService.class)
                .getUser(userId)
                .compose(applySchedulers());
    }


    /**
     * Every method here calls getService unqualified, so each call reaches this override. It takes
     * a raw Class and casts the result, so the methods here can call CommonApiService methods
     * directly.
     */
    @Override
    public CommonApiService getService(Class clazz) {
        // Sets the inherited tips flag to true on every lookup. A false value set elsewhere on
        // this object is overwritten before each request from this wrapper.
        super.setIsShowTips(true);
        // Each call site here passes CommonApiService.class. If the base method ever returned
        // another type, this cast would throw ClassCastException.
        return (CommonApiService) super.getService(clazz);
    }
}
