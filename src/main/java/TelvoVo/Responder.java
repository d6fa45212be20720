package TelvoVo;

import java.net.ServerSocket;

/**
 * Listens on port. Each accepted connection shows the form unless an abort is set, and the loop
 * ends after a failed bind or the first accept failure.
 */
public class Responder extends Thread
{
	int port = 0;
	TelvoVo_2 parent = null;
	boolean errors = false;
	
	public Responder (TelvoVo_2 parent,
			int port)
	{
		this.port = port;
		this.parent = parent;
	}
	
	@Override
	public void run()
	{
		ServerSocket socket = null;
		try {
		socket = new ServerSocket(port);
		} catch (Exception e)
		{
			errors = true;
			parent.handleException(e);
		}
		while (!errors && !parent.isAbort())
		{
			try {
			socket.accept().close();
			if (! parent.isAbort())
			{
				parent.showForm();
			}
			} catch (Exception e)
			{
				errors = true;
				parent.handleException(e);
			}
		}
	}
}
