package TelvoVo;

import java.io.IOException;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Logger;

public class TelvoVoLogger {

	private Logger logger;
	private static TelvoVoLogger thisInstance = null;
	private String version;
	/**
	 * Lazy single instance. The version passed on the first call is the one kept; later arguments
	 * are ignored.
	 */
	public static TelvoVoLogger getInstance(String xVersion) {
		if (thisInstance == null) {
			thisInstance = new TelvoVoLogger(xVersion);
		}
		return thisInstance;
	}
	
	public TelvoVoLogger(String xVersion) {
		version = xVersion;
		FileHandler fh; 

	    try {  
	        boolean append = true;
			// Appends to one file in the working directory, capped at 65536 bytes with a single
			// generation. If the file can't be opened, the logger writes to the console alone.
			fh = new FileHandler("telvoVoLog.xml", 65536, 1, append);	    				
	        logger = Logger.getLogger("telvoVo");
	        logger.addHandler(fh);
	        log("starting version "+version);
	    } catch (IOException e) {  
	        logger = Logger.getLogger("telvoVo");
	    }
	}
	
	public void abort() {
		Handler[] handlers = logger.getHandlers();
		for (int i = 0; i < handlers.length; i++) {
			handlers[i].close();
		}
	}

    public void log(String text) {
    	String msg = text + "\n";
    	logger.info(msg);
    }
}
