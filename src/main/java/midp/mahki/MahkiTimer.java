/*
 * Counts a game clock down in minutes and seconds from a TimerTask that registers itself on
 * construction with period 100. run counts TicksPerSec ticks for each clock second and calls the
 * game's updateTimerGFX once per second. The clock does nothing until reset and then start are
 * called. pause and suspend are separate flags, and either one halts it.
 */
package midp.mahki;

import com.Jalvolia.AppMidlet;

import java.util.TimerTask;

public class MahkiTimer extends TimerTask
{
	public MahkiTimer()
	{
		AppMidlet.addTimerTaskFixedRate(this, 0, 100);
	}

	public void setGame(Mahki game)
	{
		_game = game;
	}

	public void reset(int min, int sec)
	{
		_done = false;
		_pause = false;
		_suspend = true;
		_min = min;
		_sec = sec;
		_subtimer = 0;
	}

	public boolean isDone()
	{
		return _done;
	}

	public void start()
	{
		if (_done) return;
		_pause = false;
		_suspend = false;
	}

	public void stop()
	{
		_done = true;
	}

	public void pause()
	{
		if (!_done)
		{
			_pause = true;
		}
	}

	public void unpause()
	{
		if (!_done)
		{
			_pause = false;
		}
	}

	public void resume()
	{
		if (!_done)
		{
			_suspend = false;
		}
	}

	public void suspend()
	{
		if (!_done)
		{
			_suspend = true;
		}
	}

	public int getMinutes()
	{
		return _min;
	}

	public int getSeconds()
	{
		return _sec;
	}

	public boolean isSuspended()
	{
		return _suspend;
	}

	public void run()
	{
		// _game must be set through setGame before the first full second, because run calls it.
		if (_done || _pause || _suspend) return;
		_subtimer++;
		if (_subtimer >= TicksPerSec)
		{
			_subtimer = 0;
			_sec--;
			// From 1:00, the tenth tick gives 0:59. From 0:00, the next second clamps back to 0:00
			// and sets done.
			if (_sec < 0)
			{
				_sec = 59;
				_min--;
				if (_min < 0)
				{
					// done...
					_min = 0;
					_sec = 0;
					_done = true;
				}
			}
			_game.updateTimerGFX();
		}
	}

	private static final int TicksPerSec = 10;
	private Mahki _game;

	private int _min;
	private int _sec;

	// 10 ticks per second.
	private int _subtimer;
	private boolean _done = true;
	private boolean _pause;
	private boolean _suspend;
}
