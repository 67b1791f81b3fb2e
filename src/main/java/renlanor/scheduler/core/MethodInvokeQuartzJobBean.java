/*
 * Quartz job that calls a named method on a Spring bean. Spring's QuartzJobBean first copies the
 * merged job data map into the bean, method and arguments properties through their setters.
 * executeInternal then looks up the bean instance in the ApplicationContext stored in the
 * scheduler context under "applicationContext" and invokes the method reflectively. Each caught
 * failure is rethrown as a JobExecutionException whose message carries this job's description.
 */
package renlanor.scheduler.core;

import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;

import org.apache.commons.lang3.reflect.MethodUtils;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.SchedulerContext;
import org.quartz.SchedulerException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.scheduling.quartz.QuartzJobBean;

public class MethodInvokeQuartzJobBean extends QuartzJobBean{

	private static final Logger log = LoggerFactory.getLogger(MethodInvokeQuartzJobBean.class);

	
	/**
	 * Used as the type for the bean lookup, so the context must hold a single matching bean.
	 */
	protected Class<?> bean;
	
	protected String method;
	
	protected Object[] arguments;
	
	@Override
	protected void executeInternal(JobExecutionContext context) throws JobExecutionException {
		try {

			SchedulerContext schedulerContext = context.getScheduler().getContext();
            ApplicationContext applicationContext = (ApplicationContext)schedulerContext.get("applicationContext");
			Object instance = applicationContext.getBean(this.bean);

		    // MethodUtils picks an accessible method with this name whose parameter types accept
		    // the arguments' runtime types. An exception thrown by the method itself arrives here
		    // as InvocationTargetException.
		    MethodUtils.invokeMethod(instance, this.method, this.arguments);
		    
		} catch (JobExecutionException e) {
			throw new JobExecutionException("Failed to execute scheduled job "+this.toString(), e);
		} catch (IllegalAccessException e) {
			throw new JobExecutionException("Failed to execute scheduled job "+this.toString(), e);
		} catch (IllegalArgumentException e) {
			throw new JobExecutionException("Failed to execute scheduled job "+this.toString(), e);
		} catch (InvocationTargetException e) {
			throw new JobExecutionException("Failed to execute scheduled job "+this.toString(), e);
		} catch (NoSuchMethodException e) {
			throw new JobExecutionException("Failed to execute scheduled job "+this.toString(), e);
		} catch (SecurityException e) {
			throw new JobExecutionException("Failed to execute scheduled job "+this.toString(), e);
		} catch (SchedulerException e) {
			throw new JobExecutionException("Failed to execute scheduled job "+this.toString(), e);
		}

	}
	
	@Override
	public String toString() {
		return "MethodInvokeQuartzJobBean [bean=" + bean + ", method=" + method + ", arguments="
				+ Arrays.toString(arguments) + "]";
	}

	public Object[] getArguments() {
		return arguments.clone();
	}
	
	public Class<?> getBean() {
		return bean;
	}
	
	public String getMethod() {
		return method;
	}
	
	/**
	 * The array is copied, so a null argument array fails here; ScheduleService replaces null with
	 * an empty array before storing it.
	 */
	public void setArguments(Object[] arguments) {
		this.arguments = arguments.clone();
	}
	
	public void setBean(Class bean) {
		this.bean = bean;
	}

	public void setMethod(String method) {
		this.method = method;
	}
}
