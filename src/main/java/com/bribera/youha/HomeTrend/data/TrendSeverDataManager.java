/*
 * Keeps one process-wide instance that holds a single SendCommentSuccessInterface listener, whose
 * callback takes a position.
 */
package com.bribera.youha.HomeTrend.data;

public class TrendSeverDataManager {

    private static TrendSeverDataManager mInstance;
    public TrendSeverDataManager(){}

    public SendCommentSuccessInterface mSendCommentListener;
    /**
     * The lock is taken only while no instance exists; the second check stops two threads from
     * each creating one.
     */
    public static TrendSeverDataManager getGlobalInstance (){
        if (mInstance == null){
            synchronized (TrendSeverDataManager.class){
                if (mInstance == null){
                    mInstance = new TrendSeverDataManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Replaces any listener set before, so only the latest is kept.
     */
    public void initSendCommentListener(SendCommentSuccessInterface mSendCommentListener) {
        this.mSendCommentListener = mSendCommentListener;
    }

    public interface SendCommentSuccessInterface{
        void sendCommentDataSuccess(int postion);
    }

    private int startIndex = 0;
    private int pageSize = 10;

}
