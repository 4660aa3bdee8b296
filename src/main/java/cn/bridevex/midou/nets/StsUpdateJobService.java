package cn.bridevex.midou.nets;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.orhanobut.logger.Logger;

public class StsUpdateJobService extends JobService {

    /**
     * Refresh failures are only printed; the refresh is done on return, so false ends the job.
     */
    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        try {
            NetService.getInstance().tryUrlSignInfo(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.w("\toss token onStartJob!");
        return false;
    }

    /**
     * True asks for the job to be rescheduled.
     */
    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        Logger.w("\toss token onStopJob!");
        return true;
    }
}
