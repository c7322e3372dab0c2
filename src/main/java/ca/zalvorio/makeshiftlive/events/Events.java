/*
 * Defines small message classes meant to be posted on the event bus used by EventBridge, each a
 * static nested class with a public static create method that just calls its constructor. Most
 * carry no data, so subscribers tell them apart only by class; the rest hold error text, ids,
 * dates, a count or a Punch or BreakPunch. Three abstract bases share payloads: PunchEvent and
 * BreakPunchEvent fix their entity at construction, while DepartmentEvent subclasses are created
 * empty and filled through setters before posting. Nothing here posts or receives events; the
 * classes only hold values handed to their constructors or setters.
 */
package ca.zalvorio.makeshiftlive.events;

import ca.zalvorio.makeshiftlive.data.generated.BreakPunch;
import ca.zalvorio.makeshiftlive.data.generated.Punch;

import org.joda.time.LocalDate;

/**
 * Serves only as a namespace for the nested classes and holds no state of its own.
 */
public class Events {

    /**
     * Carries no data, so a subscriber learns only that the event happened, from its type.
     */
    public static class LoginSuccessEvent {
        public LoginSuccessEvent(){

        }

        /**
         * Like every create method here, it adds nothing beyond the constructor, so both ways of
         * building an event give the same object state.
         */
        public static LoginSuccessEvent create(){
            return new LoginSuccessEvent();
        }
    }

    public static class LogoutSuccess {
        public LogoutSuccess(){}

        public static LogoutSuccess create(){
            return new LogoutSuccess();
        }
    }

    public static class ForgetPasswordRequestSuccess {
        public ForgetPasswordRequestSuccess(){}

        public static ForgetPasswordRequestSuccess create(){
            return new ForgetPasswordRequestSuccess();
        }
    }

    /**
     * Success and failure of the password flows are distinct classes, and only the failure carries
     * text.
     */
    public static class ForgetPasswordRequestError {
        /**
         * Public and mutable, and every subscriber to a posted event gets the same instance, so a
         * change one handler makes is seen by the handlers after it.
         */
        public String mError;

        public ForgetPasswordRequestError(String error){
            mError = error;
        }

        public static ForgetPasswordRequestError create(String error){
            return new ForgetPasswordRequestError(error);
        }
    }

    public static class ResettPasswordSuccess {
        public ResettPasswordSuccess(){}

        public static ResettPasswordSuccess create(){
            return new ResettPasswordSuccess();
        }
    }

    /**
     * Left non-final so TimeOffError can extend it; on a bus that dispatches by class hierarchy,
     * as Otto does, a GenericError subscriber also receives TimeOffError posts.
     */
    public static class GenericError {
        public String mError;

        public GenericError(String error){
            mError = error;
        }

        public static GenericError create(String error){
            return new GenericError(error);
        }
    }

    /**
     * Same shape as GenericError but not a subtype of it, so GenericError subscribers never
     * receive it.
     */
    public static class FatigueError {
        public String mError;

        public FatigueError(String error){
            mError = error;
        }

        public static FatigueError create(String error){
            return new FatigueError(error);
        }
    }

    public static class OnCompleteEvent {
        public OnCompleteEvent(){}

        public static OnCompleteEvent create(){
            return new OnCompleteEvent();
        }
    }

    /**
     * Holds no reason text; OnUnsubscribedAuthFail and OnWrongAppAuthFail are separate classes,
     * not subclasses, so a subscriber to this one does not receive them.
     */
    public static class OnAuthFail {
        public OnAuthFail(){}

        public static OnAuthFail create(){
            return new OnAuthFail();
        }
    }

    public static class OnVersionLockout {
        /**
         * Unlike the message fields of the auth failure events, it is final; the response is kept
         * as an unparsed string.
         */
        public final String responseJson;

        public OnVersionLockout(String response){
            responseJson = response;
        }

        public static OnVersionLockout create(String response){
            return new OnVersionLockout(response);
        }
    }

    public static class OnUnsubscribedAuthFail {
        public String mMessage;
        public String mEmail;

        /**
         * Both parameters are Strings, so a call that swaps message and email still compiles; the
         * order is message, then email.
         */
        public OnUnsubscribedAuthFail(String message, String email){
            mMessage = message;
            mEmail = email;
        }

        public static OnUnsubscribedAuthFail create(String message, String email){
            return new OnUnsubscribedAuthFail(message, email);
        }
    }

    public static class OnWrongAppAuthFail {
        public String mMessage;
        public String mUrl;
        public String mAppId;
        public String mAppName;

        /**
         * Four String parameters in the order message, url, appId, appName; nothing here checks
         * them, and a misordered call still compiles.
         */
        public OnWrongAppAuthFail(String message, String url, String appId, String appName){
            mMessage = message;
            mUrl = url;
            mAppId = appId;
            mAppName = appName;
        }

        public static OnWrongAppAuthFail create(String message, String url, String appId, String appName){
            return new OnWrongAppAuthFail(message, url, appId, appName);
        }
    }

    /**
     * Carries no detail of which request failed or why.
     */
    public static class OnNoNetwork {
        public OnNoNetwork(){}

        public static OnNoNetwork create(){
            return new OnNoNetwork();
        }
    }

    /**
     * Carries no date range, unlike GetDepartmentTimeSheetsCompleteEvent.
     */
    public static class GetDepartmentShiftsCompleteEvent {

        public GetDepartmentShiftsCompleteEvent(){

        }

        public static GetDepartmentShiftsCompleteEvent create() {
            return new GetDepartmentShiftsCompleteEvent();
        }
    }

    public static class ProfileSuccess {

        public ProfileSuccess(){}

        public static ProfileSuccess create() {
            return new ProfileSuccess();
        }
    }

    public static class GetDepartmentTimeSheetsCompleteEvent {
        public LocalDate mStartDate;
        public LocalDate mEndDate;

        /**
         * Passed through unchanged; this class neither interprets it nor checks that mStartDate
         * comes before mEndDate, and either date may be null.
         */
        public boolean mKeepOldData;

        public GetDepartmentTimeSheetsCompleteEvent(LocalDate startDate, LocalDate endDate,
                                                    boolean keepOldData){
            mStartDate = startDate;
            mEndDate = endDate;
            mKeepOldData = keepOldData;
        }

        public static GetDepartmentTimeSheetsCompleteEvent create(LocalDate startDate,
                                                                  LocalDate endDate,
                                                                  boolean keepOldData) {
            return new GetDepartmentTimeSheetsCompleteEvent(startDate, endDate, keepOldData);
        }
    }

    /**
     * The available-shift list and detail events are payload-free; only the assign event records a
     * user id.
     */
    public static class AvailableShiftSuccess {
        public AvailableShiftSuccess() {

        }

        public static AvailableShiftSuccess create() {
            return new AvailableShiftSuccess();
        }
    }

    public static class AvailableShiftDetailSuccess {
        public AvailableShiftDetailSuccess() {

        }

        public static AvailableShiftDetailSuccess create() {
            return new AvailableShiftDetailSuccess();
        }
    }

    /**
     * Unrelated by type to AvailableShiftDetailComplete, so a subscriber to the completion class
     * does not receive errors through it.
     */
    public static class AvailableShiftDetailError {
        public String mError;
        public AvailableShiftDetailError(String error) {
            mError = error;
        }

        public static AvailableShiftDetailError create(String error) {
            return new AvailableShiftDetailError(error);
        }
    }

    public static class AvailableShiftDetailComplete {
        public AvailableShiftDetailComplete() {

        }

        public static AvailableShiftDetailComplete create() {
            return new AvailableShiftDetailComplete();
        }
    }

    public static class AvailableShiftDeleteSuccess {
        public AvailableShiftDeleteSuccess() {

        }

        public static AvailableShiftDeleteSuccess create() {
            return new AvailableShiftDeleteSuccess();
        }
    }

    public static class AvailableShiftAssignSuccess {
        public long userId;

        /**
         * The parameter has the m prefix used for fields elsewhere in this file and the field
         * lacks it; the value is simply copied.
         */
        public AvailableShiftAssignSuccess(long mUserId) {
            userId = mUserId;

        }

        public static AvailableShiftAssignSuccess create(long userId) {
            return new AvailableShiftAssignSuccess(userId);
        }
    }

    public static class ExchangeSuccess {
        public ExchangeSuccess() {

        }

        public static ExchangeSuccess create() {
            return new ExchangeSuccess();
        }
    }

    /**
     * The exchange list and detail events carry no data, so the loaded exchanges are not in the
     * event itself.
     */
    public static class ExchangeDetailsSuccess {
        public ExchangeDetailsSuccess() {

        }

        public static ExchangeDetailsSuccess create() {
            return new ExchangeDetailsSuccess();
        }
    }

    public static class ExchangeApproveSuccess {
        public ExchangeApproveSuccess() {

        }

        public static ExchangeApproveSuccess create() {
            return new ExchangeApproveSuccess();
        }
    }

    /**
     * Approve and decline are separate classes, whereas time-off approval below uses one class
     * with a flag.
     */
    public static class ExchangeDeclineSuccess {
        public ExchangeDeclineSuccess() {

        }

        public static ExchangeDeclineSuccess create() {
            return new ExchangeDeclineSuccess();
        }
    }

    public static class TimeOffSuccess {
        public TimeOffSuccess() {

        }

        public static TimeOffSuccess create() {
            return new TimeOffSuccess();
        }
    }

    public static class TimeOffUpdateSuccess {
        public TimeOffUpdateSuccess() {

        }

        public static TimeOffUpdateSuccess create() {
            return new TimeOffUpdateSuccess();
        }
    }

    public static class TimeOffApproveSuccess {
        public long mId;
        public boolean mApproved;

        /**
         * One class covers both outcomes; subscribers read mApproved to tell them apart and mId
         * for the id the sender passed.
         */
        public TimeOffApproveSuccess(long id, boolean approved) {
            mId = id;
            mApproved = approved;
        }

        public static TimeOffApproveSuccess create(long id, boolean approved) {
            return new TimeOffApproveSuccess(id, approved);
        }
    }

    public static class TimeOffError extends GenericError {
        public long mId;

        /**
         * Adds an id alongside the inherited mError; create takes the error first and the id
         * second.
         */
        public TimeOffError(String error, long id) {
            super(error);
            mId = id;
        }

        public static TimeOffError create(String error, long id) {
            return new TimeOffError(error, id);
        }
    }

    public static class GetDepartmentUsersComplete {
        public GetDepartmentUsersComplete() {

        }

        public static GetDepartmentUsersComplete create() {
            return new GetDepartmentUsersComplete();
        }
    }

    public static class GetDirectoryUsersComplete {
        public GetDirectoryUsersComplete() {

        }

        public static GetDirectoryUsersComplete create() {
            return new GetDirectoryUsersComplete();
        }
    }

    public static class CreatePunchComplete extends PunchEvent {
        /**
         * Package-private constructor, so code outside this package can build the event only
         * through create.
         */
        CreatePunchComplete(Punch punch) {
            super(punch);
        }

        public static CreatePunchComplete create(Punch punch) {
            return new CreatePunchComplete(punch);
        }
    }

    /**
     * The punch error classes extend neither PunchEvent nor GenericError, so they carry only text
     * and reach neither base type's subscribers.
     */
    public static class CreatePunchError {
        public String mError;

        public CreatePunchError(String error) {
            mError = error;
        }

        public static CreatePunchError create(String error) {
            return new CreatePunchError(error);
        }
    }

    public static class UpdatePunchComplete extends PunchEvent {
        /**
         * Private, unlike its siblings' constructors, so even code in this package must go through
         * create.
         */
        private UpdatePunchComplete(Punch punch) {
            super(punch);
        }

        public static UpdatePunchComplete create(Punch punch) {
            return new UpdatePunchComplete(punch);
        }
    }

    public static class UpdatePunchError {
        public String mError;

        public UpdatePunchError(String error) {
            mError = error;
        }

        public static UpdatePunchError create(String error) {
            return new UpdatePunchError(error);
        }
    }

    public static class UpdateBreakPunchComplete extends BreakPunchEvent {
        /**
         * Stores the BreakPunch in the inherited final field, read back through getBreakPunch.
         */
        UpdateBreakPunchComplete(BreakPunch breakPunch) {
            super(breakPunch);
        }

        public static UpdateBreakPunchComplete create(BreakPunch breakPunch) {
            return new UpdateBreakPunchComplete(breakPunch);
        }
    }

    public static class UpdateBreakPunchError {
        public String mError;

        public UpdateBreakPunchError(String error) {
            mError = error;
        }

        public static UpdateBreakPunchError create(String error) {
            return new UpdateBreakPunchError(error);
        }
    }

    public static class CreateBreakPunchComplete extends BreakPunchEvent {
        /**
         * Package-private like CreatePunchComplete's constructor, so outside the package only
         * create builds it.
         */
        CreateBreakPunchComplete(BreakPunch breakPunch) {
            super(breakPunch);
        }

        public static CreateBreakPunchComplete create(BreakPunch breakPunch) {
            return new CreateBreakPunchComplete(breakPunch);
        }
    }

    public static class CreateBreakPunchError {
        public String mError;

        public CreateBreakPunchError(String error) {
            mError = error;
        }

        public static CreateBreakPunchError create(String error) {
            return new CreateBreakPunchError(error);
        }
    }

    public static class DeleteBreakPunchSuccess extends PunchEvent {
        /**
         * Extends PunchEvent, not BreakPunchEvent, so it carries a Punch read through getPunch,
         * and a PunchEvent subscriber on a hierarchy-aware bus receives it along with the create
         * and update punch events.
         */
        DeleteBreakPunchSuccess(Punch breakPunch) {
            super(breakPunch);
        }

        public static DeleteBreakPunchSuccess create(Punch breakPunch) {
            return new DeleteBreakPunchSuccess(breakPunch);
        }
    }

    public static class DeleteBreakPunchError {
        public String mError;

        public DeleteBreakPunchError(String error) {
            mError = error;
        }

        public static DeleteBreakPunchError create(String error) {
            return new DeleteBreakPunchError(error);
        }
    }

    /**
     * Abstract with a package-private constructor, so only classes in this package can subclass
     * it; the field is final with no setter, so the payload reference cannot change after
     * construction.
     */
    public static abstract class BreakPunchEvent {
        final BreakPunch mBreakPunch;

        BreakPunchEvent(BreakPunch breakPunch) {
            mBreakPunch = breakPunch;
        }

        /**
         * Returns the stored reference itself, not a copy, so every subscriber sees one shared
         * BreakPunch.
         */
        public BreakPunch getBreakPunch() {
            return mBreakPunch;
        }
    }

    public static abstract class PunchEvent {
        final Punch mPunch;

        PunchEvent(Punch punch) {
            mPunch = punch;
        }

        /**
         * Returns the same reference passed to the constructor, so changes made to that Punch
         * elsewhere show through in every subscriber.
         */
        public Punch getPunch() {
            return mPunch;
        }
    }

    public static class PendingApprovalSuccess {
        /**
         * Stored exactly as given; nothing here rejects a negative count.
         */
        public int mCount;
        public PendingApprovalSuccess(int count) {
            mCount = count;
        }

        public static PendingApprovalSuccess create(int count) {
            return new PendingApprovalSuccess(count);
        }
    }

    public static class GetUserScheduleSuccess {
        public GetUserScheduleSuccess() {

        }

        public static GetUserScheduleSuccess create() {
            return new GetUserScheduleSuccess();
        }
    }

    public static class GetUserSuccess {
        public GetUserSuccess() {

        }

        public static GetUserSuccess create() {
            return new GetUserSuccess();
        }
    }

    public static class GetAvailableShiftsComplete {
        public GetAvailableShiftsComplete() {

        }

        public static GetAvailableShiftsComplete create() {
            return new GetAvailableShiftsComplete();
        }
    }

    public static class GetTimeOffComplete {
        public GetTimeOffComplete() {

        }

        public static GetTimeOffComplete create() {
            return new GetTimeOffComplete();
        }
    }

    public static class GetExchangesComplete {
        public GetExchangesComplete() {

        }

        public static GetExchangesComplete create() {
            return new GetExchangesComplete();
        }
    }

    /**
     * Neither settings event carries the loaded or updated values themselves.
     */
    public static class SettingsSuccess {
        public SettingsSuccess() {

        }

        public static SettingsSuccess create() {
            return new SettingsSuccess();
        }
    }

    public static class SettingsUpdateSuccess {
        public SettingsUpdateSuccess() {

        }

        public static SettingsUpdateSuccess create() {
            return new SettingsUpdateSuccess();
        }
    }

    /**
     * Unlike the three clock and late events below, these request events do not extend
     * DepartmentEvent, so they carry no department id or date.
     */
    public static class PNTimeOffRequest {
        public PNTimeOffRequest() {

        }

        public static PNTimeOffRequest create() {
            return new PNTimeOffRequest();
        }
    }

    public static class PNShiftRequest {
        public PNShiftRequest() {

        }

        public static PNShiftRequest create() {
            return new PNShiftRequest();
        }
    }

    public static class PNExchangeRequest {
        public PNExchangeRequest() {

        }

        public static PNExchangeRequest create() {
            return new PNExchangeRequest();
        }
    }

    public static class PNClockedIn extends DepartmentEvent {
        /**
         * Leaves department id and date null; the sender must call the DepartmentEvent setters
         * before posting, or subscribers read nulls.
         */
        public PNClockedIn() {

        }

        public static PNClockedIn create() {
            return new PNClockedIn();
        }
    }

    public static class PNClockedOut extends DepartmentEvent {
        public PNClockedOut() {

        }

        public static PNClockedOut create() {
            return new PNClockedOut();
        }
    }

    public static class PNLateEmployee extends DepartmentEvent {
        public PNLateEmployee() {

        }

        /**
         * Returns a fresh instance on each call, so setters used on one posted event do not affect
         * another.
         */
        public static PNLateEmployee create() {
            return new PNLateEmployee();
        }
    }

    /**
     * Unlike the other two bases, it has private mutable state with public setters and no
     * constructor arguments, so each field stays null until set.
     */
    public static abstract class DepartmentEvent {
        private Long mDepartmentId;
        private LocalDate mDate;

        public LocalDate getDate() {
            return mDate;
        }

        /**
         * The parameter shadows the field, so the this qualifier is what makes the assignment
         * reach the field.
         */
        public void setDate(LocalDate mDate) {
            this.mDate = mDate;
        }

        public Long getDepartmentId() {
            return mDepartmentId;
        }

        /**
         * Accepts null, which is also the starting value, so a subscriber cannot tell a value
         * never set from one set to null.
         */
        public void setDepartmentId(Long mDepartmentId) {
            this.mDepartmentId = mDepartmentId;
        }
    }

    public static class GetDepartmentsSuccess {
        public GetDepartmentsSuccess() {

        }

        public static GetDepartmentsSuccess create() {
            return new GetDepartmentsSuccess();
        }
    }

    public static class GetDepartmentSuccess {
        public GetDepartmentSuccess() {

        }

        public static GetDepartmentSuccess create() {
            return new GetDepartmentSuccess();
        }
    }

    /**
     * A separate class from GetDepartmentSuccess, so a subscriber to one does not receive the
     * other.
     */
    public static class GetDepartmentComplete {
        public GetDepartmentComplete() {

        }

        public static GetDepartmentComplete create() {
            return new GetDepartmentComplete();
        }
    }

    public static class UpdateShiftSuccess {
        public UpdateShiftSuccess() {

        }

        public static UpdateShiftSuccess create() {
            return new UpdateShiftSuccess();
        }
    }

    public static class UpdateShiftError {
        public String mError;

        public UpdateShiftError(String error) {
            mError = error;
        }

        public static UpdateShiftError create(String error) {
            return new UpdateShiftError(error);
        }
    }

    public static class DeleteShiftSuccess {
        /**
         * Named for a punch though the parameter is just id; it is a boxed Long and may be null.
         */
        public Long mPunchId;

        public DeleteShiftSuccess(Long id) {
            mPunchId = id;
        }

        public static DeleteShiftSuccess create(Long id) {
            return new DeleteShiftSuccess(id);
        }
    }

    public static class GetTimeClockPunchesSuccess{
        public Long mShiftId;
        public long mUserId;
        public Long mPunchId;
        public Long mBreakPunchId;

        /**
         * All three Long arguments share a type and their order differs from the field
         * declarations, so a misordered call still compiles; only userId is primitive, so the
         * others may be null.
         */
        public GetTimeClockPunchesSuccess(long userId, Long shiftId, Long punchId, Long breakPunchId) {
            mShiftId = shiftId;
            mUserId = userId;
            mPunchId = punchId;
            mBreakPunchId = breakPunchId;
        }

        public static GetTimeClockPunchesSuccess create(long userId, Long shiftId, Long punchId, Long breakPunchId) {
            return new GetTimeClockPunchesSuccess(userId, shiftId, punchId, breakPunchId);
        }
    }

    /**
     * Reports a failure of the punch lookup with text only; it has none of the ids its success
     * counterpart carries.
     */
    public static class GetTimeClockPunchesError{
        public String mError;

        public GetTimeClockPunchesError(String error) {
            mError = error;
        }

        public static GetTimeClockPunchesError create(String error) {
            return new GetTimeClockPunchesError(error);
        }
    }

    public static class TimeClockPunchInSuccess {
        public long mPunchId;

        public TimeClockPunchInSuccess(long punchId) {
            // A primitive long here, so unlike the ids in GetTimeClockPunchesSuccess it can never
            // be null.
            mPunchId = punchId;
        }

        public static TimeClockPunchInSuccess create(long punchId) {
            return new TimeClockPunchInSuccess(punchId);
        }
    }

    public static class TimeClockPunchInError {
        public String mError;

        public TimeClockPunchInError(String error) {
            mError = error;
        }

        public static TimeClockPunchInError create(String error) {
            return new TimeClockPunchInError(error);
        }
    }

    public static class TimeClockPunchOutSuccess {
        public long mPunchId;

        public TimeClockPunchOutSuccess(long punchId) {
            mPunchId = punchId;
        }

        public static TimeClockPunchOutSuccess create(long punchId) {
            return new TimeClockPunchOutSuccess(punchId);
        }
    }

    public static class TimeClockPunchOutError {
        public String mError;

        public TimeClockPunchOutError(String error) {
            mError = error;
        }

        public static TimeClockPunchOutError create(String error) {
            return new TimeClockPunchOutError(error);
        }
    }

    /**
     * Each time-clock action has separate success and error classes, so code reacting to both
     * outcomes needs one subscriber for each class.
     */
    public static class TimeClockBreakPunchInSuccess {
        public long mBreakPunchId;

        public TimeClockBreakPunchInSuccess(long breakPunchId) {
            mBreakPunchId = breakPunchId;
        }

        public static TimeClockBreakPunchInSuccess create(long breakPunchId) {
            return new TimeClockBreakPunchInSuccess(breakPunchId);
        }
    }

    public static class TimeClockBreakPunchInError {
        public String mError;

        public TimeClockBreakPunchInError(String error) {
            mError = error;
        }

        public static TimeClockBreakPunchInError create(String error) {
            return new TimeClockBreakPunchInError(error);
        }
    }

    public static class TimeClockBreakPunchOutSuccess {
        /**
         * Same shape as the break punch-in success: a single primitive id, so there is no null
         * case.
         */
        public long mBreakPunchId;

        public TimeClockBreakPunchOutSuccess(long breakPunchId) {
            mBreakPunchId = breakPunchId;
        }

        public static TimeClockBreakPunchOutSuccess create(long breakPunchId) {
            return new TimeClockBreakPunchOutSuccess(breakPunchId);
        }
    }

    public static class TimeClockBreakPunchOutError {
        public String mError;

        public TimeClockBreakPunchOutError(String error) {
            mError = error;
        }

        public static TimeClockBreakPunchOutError create(String error) {
            return new TimeClockBreakPunchOutError(error);
        }
    }

    /**
     * Carries nothing about the checked password, only the outcome by type.
     */
    public static class CheckPasswordSuccess {

        public CheckPasswordSuccess() {

        }

        public static CheckPasswordSuccess create() {
            return new CheckPasswordSuccess();
        }
    }

    public static class CheckPasswordError {
        public String mError;

        public CheckPasswordError(String error) {
            mError = error;
        }

        public static CheckPasswordError create(String error) {
            return new CheckPasswordError(error);
        }
    }

    /**
     * Carries no id for the shift it reports, unlike DeleteShiftSuccess.
     */
    public static class CreateShiftSuccess {
        public CreateShiftSuccess() {

        }

        public static CreateShiftSuccess create() {
            return new CreateShiftSuccess();
        }
    }

    public static class CreateShiftError {
        /**
         * Like the other error classes, it holds only the message string given to create, which
         * may be null.
         */
        public String mError;

        public CreateShiftError(String error) {
            mError = error;
        }

        public static CreateShiftError create(String error) {
            return new CreateShiftError(error);
        }
    }
}
