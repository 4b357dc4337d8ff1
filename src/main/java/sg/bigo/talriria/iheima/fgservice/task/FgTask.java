package sg.bigo.talriria.iheima.fgservice.task;

import sg.bigo.xhalolib.sdk.module.task.TaskManager;
import sg.bigo.xhalolib.sdk.util.Logger;

/**
 * Base task holding server-provided fields. Expiry is decided once, at construction.
 */
public class FgTask
{
  protected boolean checkLoosely;
  protected String extra;
  protected int priority;
  protected long startTime;
  protected TaskManager.TaskStatus status;
  protected long taskId;
  protected long validMillis;
  protected TaskManager.TaskType type;

  public FgTask(long paramLong1, TaskManager.TaskType paramTaskType, TaskManager.TaskStatus paramTaskStatus, long paramLong2, long paramLong3, String paramString, boolean paramBoolean, int paramInt)
  {
    this.taskId = paramLong1;
    this.type = paramTaskType;
    this.status = paramTaskStatus;
    this.startTime = paramLong2;
    this.validMillis = paramLong3;
    this.extra = paramString;
    this.checkLoosely = paramBoolean;
    this.priority = paramInt;
    // Only a VALID task can become EXPIRED here, once now exceeds start + validMillis. For
    // example, start 1000 and valid 500 expire after 1500.
    if (this.status == TaskManager.TaskStatus.VALID)
    {
      long l = System.currentTimeMillis();
      Logger.v("TAG", "");
      if (l > paramLong2 + paramLong3) {
        this.status = TaskManager.TaskStatus.EXPIRED;
      }
    }
  }

  public final long getStartTime()
  {
    return this.startTime;
  }

  public final TaskManager.TaskStatus getStatus()
  {
    return this.status;
  }

  public final long getTaskId()
  {
    return this.taskId;
  }

  /**
   * Default does nothing and reports success; subclasses override it.
   */
  public boolean execute(Object... paramArrayOfObject)
  {
    return true;
  }

  public final boolean isExpired()
  {
    return this.status == TaskManager.TaskStatus.EXPIRED;
  }

  public int getPriority()
  {
    return this.priority;
  }
}
