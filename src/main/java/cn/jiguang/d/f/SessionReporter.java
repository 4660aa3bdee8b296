package cn.jiguang.d.f;

import android.content.Context;
import android.text.TextUtils;

import cn.jiguang.api.JCoreInterface;
import cn.jiguang.api.SdkType;
import cn.jiguang.d.a.d;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Builds and sends one session report. It loads the stored session id and start time, or creates a
 * fresh UUID and the current time when either is missing. It then filters the owner's entries,
 * collects their d values into owner.c_3, encodes them with the session id and passes the result
 * on. The finally block calls the owner's two follow-up methods even after an early return or a
 * swallowed exception.
 */
final class SessionReporter implements Runnable{

	final a owner;

	private Context context;

	public SessionReporter(a owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	public final void run() {
		try {
			boolean isNewSession = false;
			List<c> pushUseReports = new ArrayList<c>();
			owner.d_3 = d.r(context);
			long startTime = d.t(context);
			if (TextUtils.isEmpty(owner.d_3) || startTime < 0) {
				// 生成新会话
				owner.d_3 = UUID.randomUUID().toString();
				startTime = System.currentTimeMillis();
				d.f(context, startTime);
				d.f(context, owner.d_3);
				isNewSession = true;
			}

			List<c> ret = a.access$11500(owner, context);
			if (ret == null || ret.isEmpty()) {
				return;
			}
            int softAction = cn.jiguang.d.a.a.u();
			for (int i = 0; i < ret.size(); i++) {
				// Keeps entries whose b equals u(), whose d is positive and whose e differs from
				// this app's package name.
				if(softAction == ret.get(i).b && ret.get(i).d > 0 && !context.getPackageName().equals(ret.get(i).e)) {
					pushUseReports.add(ret.get(i));
				}
			}
			if (pushUseReports.size() == 0) {
				return;
			}

			owner.c_3 = new long[pushUseReports.size()];

			String global = "";
			String idList = "";
			long globalTime = -1;
            for (int i = 0; i < pushUseReports.size(); i++) {
				owner.c_3[i] = pushUseReports.get(i).d;
				idList += pushUseReports.get(i).d + ",";
				// Keeps the earliest positive h among entries with a non-empty c. For h values 50
				// then 20 the second wins, and a globalTime of -1 means none is taken yet.
				if (!TextUtils.isEmpty(pushUseReports.get(i).c) && pushUseReports.get(i).h > 0 && (pushUseReports.get(i).h < globalTime || globalTime == -1)) {
					globalTime = pushUseReports.get(i).h;
					global = pushUseReports.get(i).c;
				}
			}

			if (!TextUtils.isEmpty(global)) {
				if (isNewSession) {
					owner.d_3 = global;
					d.f(context, owner.d_3);
					d.f(context, globalTime);
				} else {
					// For an existing session, a different h rewrites the stored id and time. An
					// equal h with a different id only restamps the start time with the current
					// time.
					if (startTime != globalTime) {
						d.f(context, global);
						d.f(context, globalTime);
					}else {
						if (!owner.d_3.equals(global)) {
							startTime = System.currentTimeMillis();
							d.f(context, startTime);
						}
					}
					owner.d_3 = global;
				}
			}

			byte[] result = cn.jiguang.d.e.a.a.b.a(JCoreInterface.getNextRid(), JCoreInterface.getSid(), d.c(context), owner.d_3, owner.c_3);
			cn.jiguang.d.b.d.a().a(result, SdkType.JCORE.name(), 0);
		} catch (Throwable th) {
		}finally {
			a.access$11600(owner, false);

			a.access$11800(owner, context);
		}
	}

}
