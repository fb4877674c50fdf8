/*
 * Runs two pipelines, one for sound commands and one for music tasks, each pairing a queue fed by
 * callers with a queue of finished items. Each pass on the worker thread drains the command queue
 * and then the task queue, moving every executed item to its pending queue, and sleeps so a pass
 * lasts about 16 ms. recycleFinished, called from outside the loop, takes pending items back into
 * their pools.
 */
package fi.braretec.framework.library;

import com.badlogic.gdx.utils.AtomicQueue;

import fi.braretec.framework.Game;
import fi.braretec.framework.ObjectPool;

/**
 * Handles queued audio commands and music tasks in a loop, sleeping between
 * iterations
 */
public final class AudioQueueWorker implements AudioQueue
{
  public volatile boolean                 running      = true;
  protected ObjectPool<AudioCommand>      commandPool  = new AudioCommandPool(this);
  protected ObjectPool<MusicCommand>      taskPool     = new LibraryPoolFactory(this);

  protected AtomicQueue<AudioCommand>     pendingCommands  = new AtomicQueue<AudioCommand>(50);
  protected AtomicQueue<AudioCommand>     commandQueue     = new AtomicQueue<AudioCommand>(50);

  protected AtomicQueue<MusicCommand>     pendingTasks  = new AtomicQueue<MusicCommand>(50);
  protected AtomicQueue<MusicCommand>     taskQueue     = new AtomicQueue<MusicCommand>(50);

  @Override
  public final AudioCommand obtainCommand()
  {
    return commandPool.obtain();
  }

  @Override
  public final void queueCommand(AudioCommand cmd)
  {
    commandQueue.put(cmd);
  }

  @Override
  public final MusicCommand obtainTask()
  {
    return taskPool.obtain();
  }

  @Override
  public final void queueTask(MusicCommand cmd)
  {
    taskQueue.put(cmd);
  }

  @Override
  public final void recycleFinished()
  {
    AudioCommand cmd;
    do
    {
      cmd = pendingCommands.poll();
      if (cmd != null) commandPool.release(cmd);
    }
    while (cmd != null);
    // Unlike commands, only one finished task is released per call.
    MusicCommand task = pendingTasks.poll();
    if (task != null) taskPool.release(task);
  }

  @Override
  public final void processCommands()
  {
    if (Audio.listener != null) Audio.listener.run();

    AudioCommand cmd;
    do
    {
      cmd = commandQueue.poll();
      if (cmd != null)
      {
        try
        {
          cmd.execute();
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
        // Executed commands, including failed ones, go to pendingCommands and return to the pool
        // only when recycleFinished runs.
        pendingCommands.put(cmd);
      }
    }
    while (cmd != null);
  }

  @Override
  public final void run()
  {

    while (running)
    {
      long st = System.nanoTime();

      processCommands();

      MusicCommand task;
      do
      {
        task = taskQueue.poll();
        if (task != null)
        {
          try
          {
            task.execute();
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
          pendingTasks.put(task);
        }
      }
      while (task != null);

      long en = System.nanoTime();
      // Example: a pass taking 5 ms sleeps 11 ms, and one taking 16 ms or more does not sleep; the
      // millisecond division truncates.
      long time = 16 - (en - st) / 1000000;
      if (time > 0)
      {
        try
        {
          Thread.sleep(time);
        }
        catch (InterruptedException e)
        {
          e.printStackTrace();
        }
      }
    }
    if (Game.debugMode) System.out.println("Audio:" + " audio worker quit");
  }

  @Override
  public final void release()
  {
    // Only clears the flag; the loop ends after its current pass and sleep.
    running = false;
  }

}
