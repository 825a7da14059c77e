/*
 * Runs commands on a device strictly one at a time, in the order they are posted. postCommand
 * appends to a concurrent queue and, when nothing is running, processNextCommand polls one, sets
 * busy, hands it to the device and arms a 30-second main-thread timeout. onCommandCompleted
 * cancels that timer, clears busy and pulls the next command. It is called by the owner, or by
 * TimeoutTask when no completion arrives. The busy flag is read and written under lock.
 */
package ble.connect;

import android.os.Handler;
import android.os.Looper;

import com.android.mltcode.blecorelib.cmd.Command;

import ble.sdk.core.impl.util.Logger;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class CommandQueue
  
  
{
  private DeviceBase device;//执行命令的设备
  private final String TAG = CommandQueue.class.getName();
  protected final Queue<Command> commandQueue = new ConcurrentLinkedQueue<Command>();
  /**
   * Bound to the main looper, so TimeoutTask runs on the UI thread whichever thread posted the
   * command.
   */
  protected final Handler handler = new Handler(Looper.getMainLooper());
  // 命令超时 30 秒
  private final int timeoutMillis = 30000;
  // 锁
  private final Object lock = new Object();
  
  // 超时任务
  private final Runnable timeoutRunnable = new TimeoutTask();
  // 是否正在执行命令
  protected Boolean busy = false;
  
  /**
   * Creates queue for commands and runs them.
   *
   */
  public CommandQueue(DeviceBase device) {
    this.device =device;
  }
  
  
  /**
   * 从队列里面获取命令执行
   */
  private void processNextCommand() {
    Logger.info(TAG, "processing : " + busy);
    // 检查是否有命令需要执行
    Command command;
    synchronized (commandQueue) {
      if (commandQueue.isEmpty()) {
        return;
      }
      // poll：若队列为空，返回null。
      command = commandQueue.poll();
    }
    if (command == null) {
      return;
    }
    // busy stays true until onCommandCompleted clears it, so any postCommand meanwhile only
    // enqueues.
    synchronized (lock) {
      if (!busy) {
        busy = true;
      }
    }
    //执行命令
    device.sendCommandWithCallback(command.callback, command);
    // 命令执行的时候，启动timeout之类的
    startTimeout();
  }
  
  /**
   * 队列命令完成
   */
  public void onCommandCompleted()
  {
    Logger.info(TAG, "commandCompleted");
    cancelTimeout();
    synchronized (lock) {
      if (busy) {
        busy = false;
      }
      //接着处理下一条命令
      processNextCommand();
    }
  }
  
  /**
   * 加入命令队列
   */
  public void postCommand(Command command) {
    Logger.info(TAG, "postCommand");
    // add：将元素追加到此队列的末尾。
    commandQueue.add(command);
    synchronized (lock) {
      if (!busy)
      processNextCommand();
    }
  }
  
  /**
   * 启动命令超时
   */
  protected void startTimeout() {
	// Removing everything queued on this handler first keeps at most one timeout from this class
	// pending.
	handler.removeCallbacksAndMessages(null);
    handler.postDelayed(timeoutRunnable, timeoutMillis);
  }
  
  /**
   * 取消命令超时
   */
  protected void cancelTimeout() {
	  handler.removeCallbacksAndMessages(null);
  }
  
  /**
   * 命令超时任务
   */
  private final class TimeoutTask implements Runnable {
    @Override
    public void run() {
      // A command that never reports back counts as completed after 30 s, so later commands still
      // run.
      onCommandCompleted();
    }
  }
}
