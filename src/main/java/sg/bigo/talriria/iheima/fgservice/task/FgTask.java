/*
 * Holds the shared state of a foreground task: its id, type, status, start time, validity window,
 * extra payload, a loose-check flag and a priority. The constructor turns a VALID status into
 * EXPIRED when the clock is already past the window. That means isExpired reflects the window only
 * as it stood at construction. execute does no work and returns true; subclasses override it.
 */
package sg.bigo.talriria.iheima.fgservice.task;

import sg.bigo.xhalolib.sdk.module.task.TaskManager;
import sg.bigo.xhalolib.sdk.util.Logger;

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

  public FgTask(long id, TaskManager.TaskType taskType, TaskManager.TaskStatus taskStatus, long start, long validity, String extraInfo, boolean loose, int taskPriority)
  {
    this.taskId = id;
    this.type = taskType;
    this.status = taskStatus;
    this.startTime = start;
    this.validMillis = validity;
    this.extra = extraInfo;
    this.checkLoosely = loose;
    this.priority = taskPriority;
    if (this.status == TaskManager.TaskStatus.VALID)
    {
      long l = System.currentTimeMillis();
      Logger.v("TAG", "");
      // Example: start 1000 and validity 500 expire at any time after 1500, while exactly 1500
      // stays VALID.
      if (l > start + validity) {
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

  public boolean execute(Object... args)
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
