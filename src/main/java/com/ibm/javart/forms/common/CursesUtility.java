package com.ibm.javart.forms.common;

/**
 * Utilities for the curses display.
 */
public class CursesUtility 
{

    
	/**
	 * CursesThread is a simple thread that watches the terminal for keystrokes.
	 * It waits 1/10th second between polls of the native get_wch routine
	 * to avoid thrashing the processor.
	 */
	public static class CursesThread extends Thread
	{
       /** Last processed keystroke, or null if the last keystroke has been processed
    */
       private Integer lastch = null;
    
       private com.ibm.javart.forms.common.CursesCanvas7 canvas = null;

       public boolean running = true;    
	
		public CursesThread(CursesCanvas7 canvas)
		{
			super();
            this.canvas = canvas;
		}

		public void run()
		{
			int c = 0;

			while (running)
			{
            	// get_wch holds this thread's monitor, the same one used by put, get and the
            	// drawing wrappers, so native calls never overlap.
            	c = get_wch(); // returns ERR if no character

                // If we have a valid character, process it
				if (c != canvas.ERR)
                	put(c);
				else
                {
                   // sleep for 1/10th of a second or until deactivated
                    synchronized (this)
                    {
                	    try
                        {
                            // wait releases the monitor so other calls can run meanwhile.
                            // wakeupThread or a put/get notifyAll can end it early.
                            wait(100);
                        }
                        catch (InterruptedException e)
                        {
                            running = false;
                        }
                    }
				}
			}
		}
        
        // Native call for wide character input
        private synchronized int get_wch() { return canvas.get_wch(); }

        // Synchronize all other native calls in the canvas for safety 
        public synchronized void beep()                                                              { canvas.beep(); }
        public synchronized void initscr()                                                           { canvas.initscr(); }
        public synchronized void endwin()                                                            { canvas.endwin(); }
        public synchronized void refresh()                                                           { canvas.refresh(); }
        public synchronized void clear()                                                             { canvas.clear(); }
        public synchronized void setCursor(int col, int row)                                         { canvas.setCursor(col, row); }
        public synchronized void mvadd_wch(int col, int row, char ch, int attr, int colorpair)       { canvas.mvadd_wch(col, row, ch, attr, colorpair); }
    
       /**
        * Stores the character, waiting until the previous one has been taken
        */
        public synchronized void put(int c)
        {
            // The loop rechecks the slot after each wake, since notifyAll also wakes threads
            // waiting for other reasons.
            while (lastch != null && running)
            {
                try
                {
                    wait();
                }
                catch (InterruptedException e)
                {
                    // An interrupt stops the run loop, and the pending key is dropped.
                    running = false;
                    return;
                }
            }
            if (lastch != null)
                return;

            // null marks an empty slot, so any int value can be stored.
            lastch = Integer.valueOf(c);
            notifyAll();
        }

       /**
        * Pull the last character entered -- block until one is entered
        */
        public synchronized int get() throws InterruptedException
        {
           while (null == lastch)
           {
               try
               {
                   wait();
               }
               catch (InterruptedException e)
               {
                 running = false;
                 throw e;
               }
            }

            int returnValue = lastch.intValue();
            // Emptying the slot before notifyAll lets a waiting put store the next key.
            lastch = null;
            notifyAll();

            return returnValue;
        }

       /**
        * wakeupThread wakes up a thread that is waiting on input so that
        * it can exit out of its run loop.
        */
       public synchronized void wakeupThread() { this.notifyAll(); }
	}
}
