package com.teldania.brokerclient;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs the message handlers of BCThread so that the receive loop keeps reading while listeners
 * work. Every job added is run: up to maxThreads jobs at once, the rest wait in an unbounded
 * queue. minThreads threads are started at once; an idle thread ends after idleSeconds.
 */
class ThreadPool
{
	private ThreadPoolExecutor m_executor;

	public ThreadPool(int maxThreads, int minThreads, int idleSeconds) throws BrokerException
	{
		if (minThreads < 0 || minThreads > maxThreads)
		{
			throw new BrokerException("ThreadPool: bad thread counts min " + minThreads + ", max " + maxThreads);
		}
		try
		{
			// Core size = max size, so a new thread is started for each job until maxThreads
			// run; only then do jobs queue. Core threads time out too, so idle pools shrink.
			m_executor = new ThreadPoolExecutor(maxThreads, maxThreads, idleSeconds, TimeUnit.SECONDS,
					new LinkedBlockingQueue<Runnable>());
			m_executor.allowCoreThreadTimeOut(true);
		}
		catch (IllegalArgumentException e)
		{
			throw new BrokerException("ThreadPool: " + e.getMessage());
		}
		for (int i = 0; i < minThreads; i++)
		{
			m_executor.prestartCoreThread();
		}
	}

	/**
	 * Runs the job on a pool thread, at once or after the jobs queued before it.
	 */
	public void addJob(Runnable job)
	{
		m_executor.execute(job);
	}

	/**
	 * Takes no more jobs and waits up to timeoutMs for the queued and running ones to finish.
	 *
	 * @return false if jobs were still running when the time was up
	 */
	public boolean stop(int timeoutMs)
	{
		m_executor.shutdown();
		try
		{
			return m_executor.awaitTermination(timeoutMs, TimeUnit.MILLISECONDS);
		}
		catch (InterruptedException e)
		{
			return false;
		}
	}
}
