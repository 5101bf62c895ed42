/*
 * Declares the app's HTTP API as a Retrofit interface: each method maps one server endpoint,
 * relative to the Retrofit base URL, to a call that returns an RxJava 1 Observable of HttpResult
 * wrapping the parsed payload. Arguments travel as URL query parameters, form fields, a prebuilt
 * RequestBody, or multipart parts, depending on each method's annotations. Several endpoints are
 * shared by more than one method, such as workflow/detail, file/upload and
 * dictionary/attribute/list, so the Java return type, not the path, decides which bean the
 * response is parsed into. The methods share no client-side state and need no call order, though
 * some take ids, codes or file parts that other endpoints here return.
 */
package com.elrelix.ywmiss.os.mvp.apiService;

import com.elrelix.ywmiss.os.mvp.entities.AddTaskBayTerminal;
import com.elrelix.ywmiss.os.mvp.entities.AddTaskProject;
import com.elrelix.ywmiss.os.mvp.entities.AddTaskSubstation;
import com.elrelix.ywmiss.os.mvp.entities.ApprovalBean;
import com.elrelix.ywmiss.os.mvp.entities.ApprovalItemBean;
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
import com.elrelix.ywmiss.os.mvp.entities.GoodsInfoDetail;
import com.elrelix.ywmiss.os.mvp.entities.GoodsPageData;
import com.elrelix.ywmiss.os.mvp.entities.ImplementationPlanBean;
import com.elrelix.ywmiss.os.mvp.entities.LeaveApprovalDetailBean;
import com.elrelix.ywmiss.os.mvp.entities.MainTradeDataBean;
import com.elrelix.ywmiss.os.mvp.entities.MilpostControlBean;
import com.elrelix.ywmiss.os.mvp.entities.MineMessageBean;
import com.elrelix.ywmiss.os.mvp.entities.NoTaskBayBean;
import com.elrelix.ywmiss.os.mvp.entities.PatrolTerminalRecordItem;
import com.elrelix.ywmiss.os.mvp.entities.PowerCompanyBean;
import com.elrelix.ywmiss.os.mvp.entities.ProjectInfoNew;
import com.elrelix.ywmiss.os.mvp.entities.ProjectUpdateBean;
import com.elrelix.ywmiss.os.mvp.entities.PunchInPersonnelMessageBean;
import com.elrelix.ywmiss.os.mvp.entities.RepairRecordInfo;
import com.elrelix.ywmiss.os.mvp.entities.SignCardListBean;
import com.elrelix.ywmiss.os.mvp.entities.StatffPersonBean;
import com.elrelix.ywmiss.os.mvp.entities.StringBean;
import com.elrelix.ywmiss.os.mvp.entities.TaskDetail;
import com.elrelix.ywmiss.os.mvp.entities.TaskDetailsBean;
import com.elrelix.ywmiss.os.mvp.entities.TaskImportResult;
import com.elrelix.ywmiss.os.mvp.entities.TaskInfo;
import com.elrelix.ywmiss.os.mvp.entities.TerminalDetail;
import com.elrelix.ywmiss.os.mvp.entities.TerminalListBean;
import com.elrelix.ywmiss.os.mvp.entities.TokenBean;
import com.elrelix.ywmiss.os.mvp.entities.User;
import com.elrelix.ywmiss.os.mvp.entities.UserRole;
import com.elrelix.ywmiss.os.mvp.entities.WorkFlowInfoBean;
import com.elrelix.ywmiss.os.mvp.entities.getSubstationBean;
import com.elrelix.ywmiss.os.net.retrofit.HttpResult;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

import rx.Observable;

public interface CommonApiService {

    /**
     * 检查新版本
     */
    @GET("update/check/new")
    Observable<HttpResult<CheckVersion>> checkVersion();

    /**
     * 用户登陆
     *
     * @param phone
     * @param pwd
     * @param deviceId
     * @return
     */
    @FormUrlEncoded
    @POST("user/login")
    Observable<HttpResult<User>> doLogin(@Field("phone") String phone, @Field("pwd") String pwd, @Field("deviceId") String deviceId);

    /**
     * 新用户注册
     *
     * @param body
     * @return
     */
    @POST("user/register")
    Observable<HttpResult<String>> sendUserRegister(@Body RequestBody body);

    /**
     * 根据用户 ID 获取用户信息
     *
     * @param userId
     * @return
     */
    @GET("user/getUser")
    Observable<HttpResult<User>> getUser(@Query("userId") long userId);

    /**
     * 用户登出
     *
     * @return
     */
    @GET("user/logout")
    Observable<HttpResult<String>> logoutUser();

    /**
     * 用户删除
     *
     * @return
     */
    @GET("user/cancel")
    Observable<HttpResult<String>> cancelUser();

    /**
     * 用户意见反馈提交
     *
     * @return
     */
    @POST("user/feedback")
    Observable<HttpResult<String>> submitFeedback(@Body RequestBody body);

    /**
     * 反馈消息列表
     *
     * @param
     * @return
     */
    @GET("user/feedback/list")
    Observable<HttpResult<List<FeedListBean>>> requestFeedbackList();

    /**
     * 反馈消息回复列表
     *
     * @param
     * @return
     */
    @GET("user/feedback/reply/record")
    Observable<HttpResult<List<ChatListBean>>> requestFeedChatList(@Query("id") int id);

    /**
     * 已有工单 发消息（回复） 提交
     *
     * @return
     */
    @POST("user/feedback/reply")
    Observable<HttpResult<String>> requestSubminReply(@Body RequestBody body);

    /**
     * 我的 已有工单 未完成 申请工单
     *
     * @return
     */
    @POST("feedback/apply")
    Observable<HttpResult<String>> requestReleTask(@Body RequestBody body);

    /**
     * 拉取供电公司列表
     *
     * @return
     */
    @GET("address/powerCompany")
    Observable<HttpResult<List<PowerCompanyBean>>> requestPowerCompany();

    /**
     * 根据供电公司拉取变电站列表
     *
     * @return
     */
    @GET("address/substation/list")
    Observable<HttpResult<List<getSubstationBean>>> requestSubstation(@Query("companyCode") int companyCode);

    /**
     * 获取验证码
     *
     * @return
     */
    @POST("sms/sendMsg")
    Observable<HttpResult<String>> getVerificationCode(@Body RequestBody body);

    /**
     * 校验验证码
     *
     * @return
     */
    @POST("sms/verify")
    Observable<HttpResult<String>> checkVerifyCode(@Body RequestBody body);

    /**
     * 更新任务通知状态
     *
     * @param
     * @return
     */
    @GET("task/update/notified")
    Observable<HttpResult<String>> sendNotifiedStatus(@Query("ids") String ids);

    /**
     * 任务列表
     *
     * @param
     * @return
     */
    @GET("task/list")
    Observable<HttpResult<List<TaskInfo>>> getTaskList(@Query("taskStatus") String taskStatus, @Query("taskType") String taskType, @Query("key") String key);

    /**
     * 任务详情
     *
     * @param id
     * @return
     */
    @GET("task/detail")
    Observable<HttpResult<TaskDetail>> requestTaskDetail(@Query("id") int id);

    /**
     * 任务签到
     *
     * @param body
     * @return
     */
    @POST("task/sign")
    Observable<HttpResult<String>> signTask(@Body RequestBody body);

    /**
     * 根据变电站获取间隔（到任务）
     *
     * @param
     * @return
     */
    @GET("task/bay")
    Observable<HttpResult<List<BayItem>>> requestTaskBayList(@Query("taskId") int taskId);

    /**
     * 根据间隔获取终端（到任务）
     *
     * @param
     * @return
     */
    @GET("task/terminal")
    Observable<HttpResult<List<BayTerminalItem>>> requestTaskBayTerminalList(@Query("taskId") int taskId, @Query("bayCode") String bayCode);

    /**
     * 任务上传现场报告
     *
     * @param
     * @return
     */
    @GET("task/edit")
    Observable<HttpResult<String>> commitTaskReport(@Query("id") int id, @Query("taskStatus") String taskStatus);

    /**
     * 删除现场报告
     *
     * @param
     * @return
     */
    @GET("task/delete/report")
    Observable<HttpResult<String>> deleteTaskReportImage(@Query("taskId") int taskId);

    /**
     * 添加间隔
     *
     * @param
     * @return
     */
    @POST("terminal/add/bay")
    Observable<HttpResult<String>> submitAddBay(@Body RequestBody body);

    /**
     * 添加终端
     *
     * @param taskId
     * @param body
     * @return
     */
    @POST("terminal/add")
    Observable<HttpResult<String>> submitAddTerminal(@Query("taskId") int taskId, @Body RequestBody body);

    /**
     * 删除间隔
     *
     * @param
     * @return
     */
    @GET("terminal/delete")
    Observable<HttpResult<String>> deleteBayDetail(@Query("code") String code);

    /**
     * 间隔信息列表
     *
     * @param
     * @return
     */
    @GET("terminal/bay/detail")
    Observable<HttpResult<BayDetail>> requestBayDetail(@Query("bayCode") String bayCode);

    /**
     * 添加间隔信息
     *
     * @param
     * @return
     */
    @POST("terminal/add/more")
    Observable<HttpResult<String>> submitTerminalMoreInfo(@Query("terminalType") String terminalType, @Body RequestBody body);

    /**
     * 获取终端基本信息
     *
     * @param
     * @return
     */
    @GET("terminal/detail")
    Observable<HttpResult<TerminalDetail>> requestTerminalDetail(@Query("terminalCode") String terminalCode);

    /**
     * 根据间隔获取终端状态
     *
     * @param bayCode
     * @return
     */
    @GET("terminal/list")
    Observable<HttpResult<List<TerminalListBean>>> requestTerminalList(@Query("bayCode") String bayCode);

    /**
     * 获取巡视记录列表
     *
     * @param terminalCode
     * @return
     */
    @GET("task/inspect/list")
    Observable<HttpResult<List<PatrolTerminalRecordItem>>> requestPatrolTerminalRecordList(@Query("terminalCode") String terminalCode);

    /**
     * 添加巡视记录
     *
     * @param body
     * @return
     */
    @POST("task/inspect/add")
    Observable<HttpResult<String>> commitInspectRecord(@Query("taskId") int taskId, @Body RequestBody body);

    /**
     * 获取现场巡视记录
     *
     * @param taskId
     * @return
     */
    @GET("repair/record/list")
    Observable<HttpResult<List<RepairRecordInfo>>> requestRepairRecordList(@Query("taskId") int taskId);

    /**
     * 获取现场作业详情
     *
     * @param id
     * @return
     */
    @GET("repair/record/detail")
    Observable<HttpResult<RepairRecordInfo>> requestRepairRecordDetail(@Query("id") int id);

    /**
     * 现场作业工作人员
     *
     * @return
     */
    @GET("repair/record/staff")
    Observable<HttpResult<List<StatffPersonBean>>> requestRecordStaff(@Query("taskId") int taskId);

    /**
     * 工作人员其他人人员
     *
     * @param
     */
    @GET("repair/record/staff/other")
    Observable<HttpResult<List<StatffPersonBean>>> requestRecordStaffOther(@Query("taskId") int taskId, @Query("key") String key);

    /**
     * 工作人员 参与人员
     *
     * @return
     */
    @GET("partner")
    Observable<HttpResult<List<StatffPersonBean>>> requestRecordPartner();

    /**
     * 工作人员 参与人员 删除
     *
     * @return
     */
    @GET("partner/delete")
    Observable<HttpResult<String>> deletePartnerPeople(@Query("ids") String ids);

    /**
     * 工作人员 参与人员 添加人员
     *
     * @return
     */
    @GET("partner/add")
    Observable<HttpResult<String>> addPartnerPeople(@Query("ids") String ids);

    /**
     * 工作人员 参与人员 搜索
     *
     * @return
     */
    @GET("partner/staff/list")
    Observable<HttpResult<List<StatffPersonBean>>> requestRecordPartnerNo(@Query("key") String key);

    /**
     * 提交现场作业报告
     *
     * @return
     */
    @POST("repair/record/submit")
    Observable<HttpResult<String>> submitRepairRecord(@Body RequestBody body);

    /**
     * 上传文件
     *
     * @param
     * @return
     */
    @Multipart
    @POST("file/upload")
    Observable<HttpResult<String>> uploadFile(@Query("type") String type, @Part MultipartBody.Part file);

    /**
     * 上传文件（多图上传）
     *
     * @param
     * @return
     */
    @Multipart
    @POST("file/upload")
    Observable<HttpResult<String>> uploadMultiImgs(@Query("type") String type, @PartMap Map<String, RequestBody> params);

    /**
     * 填报工作巡视记录
     *
     * @param
     * @return
     */
    @POST("task/submit/timeout")
    Observable<HttpResult<String>> submitTimeOut(@Body RequestBody body);

    /**
     * 上传现场报告
     *
     * @param
     * @return
     */
    @Multipart
    @POST("file/upload/task/report")
    Observable<HttpResult<String>> uploadTaskReport(@Query("taskId") int taskId, @Part MultipartBody.Part file);

    /**
     * 上传巡视记录图片
     *
     * @param
     * @return
     */
    @Multipart
    @POST("file/upload/task")
    Observable<HttpResult<String>> uploadTaskRecordFile(@Query("taskId") int taskId, @Part MultipartBody.Part file);

    /**
     * 预定 最新消息和未开工任务数量 数据
     *
     * @return
     */
    @GET("info/task/count")
    Observable<HttpResult<MineMessageBean>> getMineMessage(@Query("beginDate") String beginDate, @Query("endDate") String endDate);

    /**
     * 用户 重置密码
     *
     * @return
     */
    @POST("user/resetPassword")
    Observable<HttpResult<String>> resetPassword(@Body RequestBody body);

    /**
     * 获取打卡人员信息
     *
     * @return
     */
    @GET("user/sign/info")
    Observable<HttpResult<PunchInPersonnelMessageBean>> getSignMessage();

    /**
     * 计算请假时间
     *
     * @return
     */
    @GET("user/computeTime")
    Observable<HttpResult<Integer>> getLeaveTime(@Query("beginTime") String beginTime, @Query("endTime") String endTime);

    /**
     * 获取打卡顺序地址，从早至晚
     *
     * @return
     */
    @GET("user/sign/card/info")
    Observable<HttpResult<List<SignCardListBean>>> getSignCardInfo(@Query("day") String day);

    /**
     * 用户上班打卡 （根据经纬度）
     *
     * @return
     */
    @POST("user/sign")
    Observable<HttpResult<String>> locationSign(@Query("signInLat") String signInLat, @Query("signInLng") String signInLng);


    /**
     * 我发出去的待审工作流
     *
     * @return
     */
    @GET("workflow/myList")
    Observable<HttpResult<List<ApprovalItemBean>>> getWorkFlowMyList();

    /**
     * 待审工作流
     *
     * @return
     */
    @GET("workflow/list")
    Observable<HttpResult<List<ApprovalItemBean>>> getWorkFlowList();

    /**
     * 提交工作流
     *
     * @return
     */
    @POST("workflow/submit")
    Observable<HttpResult<StringBean>> submitWorkFlow(@Query("typeId") int typeId, @Body RequestBody body);

    /**
     * 根据工作流类型获取工作流信息
     *
     * @return
     */
    @GET("workflow/info")
    Observable<HttpResult<List<WorkFlowInfoBean>>> getWorkFlowInfo(@Query("typeId") int typeId);

    /**
     * 周计划审批
     *
     * @param typeId
     * @return
     */
    @GET("workflow/detail")
    Observable<HttpResult<ApprovalWeeklyTaskBean>> getApprovalWeeklyTaskDetail(@Query("processId") int processId, @Query("typeId") int typeId);

    /**
     * 提交周计划任务
     *
     * @return
     */
    @POST("weekTask/submit")
    Observable<HttpResult<String>> submitWeekTask(@Body RequestBody body);

    /**
     * 获取用户角色列表
     *
     * @return
     */
    @GET("user/role/list")
    Observable<HttpResult<List<UserRole>>> getUserRoleList();

    /**
     * 根据手机验证码登录
     *
     * @return
     */
    @POST("user/signIn")
    Observable<HttpResult<String>> signIn(@Body RequestBody body);

    /**
     * 根据手机验证码登出
     *
     * @return
     */
    @POST("user/signOut")
    Observable<HttpResult<RequestBody>> signOut(@Body RequestBody body);

    /**
     * 请假工作流 获得具体信息
     *
     * @return
     */
    @GET("workflow/detail")
    Observable<HttpResult<LeaveApprovalDetailBean>> getLeaveApprovalDetail(@Query("processId") int processId, @Query("typeId") int typeId);

    /**
     * 任务工作流 获得具体信息
     *
     * @return
     */
    @GET("workflow/detail")
    Observable<HttpResult<TaskDetailsBean>> getTaskDetail(@Query("processId") int processId, @Query("typeId") int typeId);

    /**
     * 补卡工作流 获得具体信息
     *
     * @return
     */
    @GET("workflow/detail")
    Observable<HttpResult<CardReplaceDetailsBean>> getWorkFlowDetail(@Query("processId") int processId, @Query("typeId") int typeId);

    /**
     * 补卡工作流 同意
     *
     * @return
     */
    @POST("workflow/permit")
    Observable<HttpResult<String>> WorkFlowPermit(@Query("processId") int processId, @Query("typeId") int typeId, @Body RequestBody body);

    /**
     * 补卡工作流 拒绝
     *
     * @return
     */
    @POST("workflow/reject")
    Observable<HttpResult<String>> WorkFlowReject(@Query("processId") int processId, @Query("typeId") int typeId, @Body RequestBody body);

    /**
     * 主页最近的图片
     *
     * @return
     */
    @GET("home/app")
    Observable<HttpResult<MainTradeDataBean>> requestMainTradeData();

    /**
     * 商品列表
     *
     * @return
     */
    @GET("goods/list")
    Observable<HttpResult<GoodsPageData>> getGoodsList(@Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize, @Query("name") String name);

    /**
     * 商品详情
     *
     * @return
     */
    @GET("goods/detail")
    Observable<HttpResult<GoodsInfoDetail>> requestGoodsDetail(@Query("id") int id);

    /**
     * 合作单位详情
     *
     * @return
     */
    @GET("business/partner/detail")
    Observable<HttpResult<BusinesPartner>> getPartnerAuthed();

    /**
     * 提交合作企业认证信息
     *
     * @param body
     * @return
     */
    @POST("business/partner/auth")
    Observable<HttpResult<String>> sendBusinessPartnerInfo(@Body RequestBody body);

    /**
     * 登陆之后上传文件
     *
     * @param id
     * @param file
     * @return
     */
    @Multipart
    @POST("business/upload")
    @Streaming
    Observable<HttpResult<String>> uploadBusinessFile(@Query("id") int id, @Part MultipartBody.Part file);

    /**
     * 未登陆 文件名上传
     *
     * @param body
     * @return
     */
    @POST("business/upload/filename")
    Observable<HttpResult<String>> sendBusinessFileName(@Body RequestBody body);

    /**
     * Posts a caller-built RequestBody to custom/position. Its content type and fields come
     * entirely from the caller, because this method adds no headers, form encoding or query values
     * of its own. The server's reply is read as a plain String inside HttpResult, so any id or
     * status the caller needs afterwards has to be parsed from that String or taken from
     * HttpResult's own fields.
     */
    @POST("custom/position")
    Observable<HttpResult<String>> requestLocation(@Body RequestBody body);

    /**
     * Posts a caller-built RequestBody to custom/force/position, a path separate from
     * custom/position. It takes the same argument type and returns the same String result, so a
     * caller can switch between the two methods without changing how it builds the body or reads
     * the reply.
     */
    @POST("custom/force/position")
    Observable<HttpResult<String>> requestLocationforce(@Body RequestBody body);

    /**
     * Sends the id as a query parameter on a GET to custom/delete. Since id is a primitive int it
     * always appears in the URL, including zero or negative values, so any check that the id is
     * valid has to happen in the caller before subscribing. The reply is read as a String inside
     * HttpResult.
     */
    @GET("custom/delete")
    Observable<HttpResult<String>> requestDeleteLocation(@Query("id") int id);

    /**
     * Looks up points by name through custom/searchByName and parses the reply as a list of
     * EquipmentBean. A null name is dropped from the URL by Retrofit, so the request then carries
     * no name parameter at all. An empty string is still sent as an empty value, so those two
     * cases reach the server differently.
     */
    @GET("custom/searchByName")
    Observable<HttpResult<List<EquipmentBean>>> requestPointByName(@Query("name") String name);

    /**
     * Latitude and longitude are boxed Double values, so passing null omits that parameter from
     * the URL instead of failing in the client. Distance is a primitive int and is always sent.
     * All three values go in the query string and the reply is parsed as a list of EquipmentBean,
     * the same element type used by the name search above. Callers can therefore feed results from
     * either search into the same list code.
     */
    @GET("custom/searchByDistance")
    Observable<HttpResult<List<EquipmentBean>>> requestPointByDistance(@Query("latitude") Double latitude, @Query("longitude") Double longitude, @Query("distance") int distance);

    /**
     * 检查新版本号
     *
     * @return
     */
    @GET("update/check")
    Observable<HttpResult<String>> checkVersion1();

    //获得项目列表
    @GET("newProject/list")
    Observable<HttpResult<List<ProjectInfoNew>>> requestProjectList(@Query("key") String key);

    //获得项目详情
    @GET("newProject/detail")
    Observable<HttpResult<ProjectInfoNew>> requestProjectInfo(@Query("projectId") String id);

    /**
     * 采购管理 项目基本信息
     *
     * @return
     */
    @GET("newProject/findCompletionId")
    Observable<HttpResult<CompletedBean>> getComplete(@Query("projectId") long projectId);

    /**
     * 竣工结算流程 工作流 获得具体信息
     *
     * @return
     */
    @GET("workflow/detail")
    Observable<HttpResult<CompletedDatailBean>> getCompleteDetail(@Query("processId") int processId, @Query("typeId") int typeId);

    /**
     * 获得合同标的物
     *
     * @param projectId
     * @return
     */
    @GET("newProject/findProjectAmountList")
    Observable<HttpResult<List<BudgetBean>>> getBudget(@Query("projectId") int projectId);

    /**
     * 获得合同标的物 详细
     *
     * @param parentId
     * @return
     */
    @GET("newProject/findAmountDetail")
    Observable<HttpResult<List<BudgetCostBean>>> getBudgetCost(@Query("parentId") int parentId);

    /**
     * 获得合同详情信息
     *
     * @param projectId
     * @return
     */
    @GET("newProject/findAmountCost")
    Observable<HttpResult<BudgetTableBean>> getBudgetTable(@Query("projectId") int projectId);

    /**
     * 获取实施计划数据
     *
     * @param projectId
     * @return
     */
    @GET("newProject/findWorkPlan")
    Observable<HttpResult<ImplementationPlanBean>> getImplementPlan(@Query("projectId") int projectId);

    /**
     * 获取里程碑管控
     *
     * @param projectId
     * @return
     */
    @GET("newProject/findStatusPlan")
    Observable<HttpResult<MilpostControlBean>> getMilpostControl(@Query("projectId") int projectId);

    /**
     * 项目变更 工作流 获得具体信息
     *
     * @return
     */
    @GET("workflow/detail")
    Observable<HttpResult<ProjectUpdateBean>> getProjectUpdateDetail(@Query("processId") int processId, @Query("typeId") int typeId);

    /**
     * 发货管理 工作流 获得具体信息
     *
     * @return
     */
    @GET("workflow/detail")
    Observable<HttpResult<DispatchDtailsBean>> getDispatchDetail(@Query("processId") int processId, @Query("typeId") int typeId);

    /**
     * 信披文件 查询数据
     *
     * @param projectId
     * @return
     */
    @GET("newProject/findPaperByProjectId")
    Observable<HttpResult<DisclosurePaperBean>> getDisclosurePaper(@Query("projectId") int projectId);

    /**
     * 获取字典表字段
     *
     * @param typeName
     * @return
     */
    @GET("dictionary/attribute/list")
    Observable<HttpResult<List<Dict>>> getDictLib(@Query("typeName") String typeName);

    /**
     * 人员资质类型
     *
     * @return
     */
    @GET("dictionary/attribute/list")
    Observable<HttpResult<List<AttributeListBean>>> getAttributeList(@Query("typeName") String typeName);

    /**
     * 拉取可合作公司列表
     *
     * @return
     */
    @GET("business/product/list")
    Observable<HttpResult<List<CooprateListInfo>>> getCooprateList();

    /**
     * 更新项目状态
     *
     * @return
     */
    @POST("newProject/updateProjectStatus")
    Observable<HttpResult<String>> submitProjectStatus(@Body RequestBody body);

    /**
     * 获取当前token值
     *
     * @return
     */
    @GET("phone/findTokenByDeviceId")
    Observable<HttpResult<TokenBean>> getTokenByDevice(@Query("deviceId") String deviceId);

    /**
     * 上传签证文件
     *
     * @param type
     * @return
     */
    @Multipart
    @POST("file/uploadProject")
    Observable<HttpResult<String>> uploadProjectFile(@Query("type") String type, @Part MultipartBody.Part file);

    //查询间隔列表（添加任务）
    @GET("terminal/bay")
    Observable<HttpResult<List<NoTaskBayBean>>> requestNoTaskBay(@Query("substationCode") String substationCode);

    /**
     * 新添加 工作任务 查询变电站
     *
     * @param code
     * @return
     */
    @GET("task/findAll/ZsList")
    Observable<HttpResult<List<AddTaskSubstation>>> requestAddTaskSubstation(@Query("code") String code);

    /**
     * 新添加 工作任务 查询间隔和终端
     *
     * @param code
     * @return
     */
    @GET("task/findAll/JgList")
    Observable<HttpResult<List<AddTaskBayTerminal>>> requestAddTaskBayAndTerminal(@Query("code") String code);

    /**
     * 新添加 工作任务 查询项目编号
     *
     * @return
     */
    @GET("task/findAll/projectNumber")
    Observable<HttpResult<List<AddTaskProject>>> requestProjectNumber();

    /**
     * 新添加 工作任务 提交
     *
     * @return
     */
    @POST("task/add/addAssignTask")
    Observable<HttpResult<String>> submitAddTask(@Body RequestBody body);

    /**
     * 新添加 任务工单审批列表
     *
     * @return
     */
    @GET("task/findAll/VwAssignTask")
    Observable<HttpResult<List<ApprovalBean>>> requestApprovalList();

    /**
     * 新添加 任务工单审批 选项
     *
     * @param id
     * @param taskStatus
     * @return
     */
    @GET("task/findAll/updataToAssignTask")
    Observable<HttpResult<String>> requestApprovalOption(@Query("id") int id, @Query("taskStatus") String taskStatus, @Query("description") String description);

    /**
     * 负责人 根据工单编号导入任务
     *
     * @return
     */
    @Multipart
    @POST("weekTask/importData")
    Observable<HttpResult<TaskImportResult>> importTask(@Part MultipartBody.Part file);

    /**
     * 负责人 查询部门
     * @return
     */
    @GET("task/findAll/deptList")
    Observable<HttpResult<List<CompanyBean>>> requestDeptList();

}
