package TelvoVo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Splits a CSV file into rows. Each row is an ArrayList of String fields, and rows come from
 * non-blank lines only.
 */
public class CSVFileParser
{
	
	private AdapterFrame display = null;

	public CSVFileParser()
	{
		
	}
	
	/**
	 * The frame stays stored, so later calls without one still advance its counter.
	 */
	public ArrayList parse(File inputFile, AdapterFrame frame)
		throws IOException
	{
		display = frame;
		return this.parse(inputFile);
	}
	
	public ArrayList parse(File inputFile)
		throws IOException
	{
	ArrayList returnArrayList = new ArrayList();
	
	System.out.println("parsing " + inputFile.getPath());
	
	// For a missing or empty file nothing is read; a message is printed and an empty list is
	// returned.
	if (inputFile.exists() && inputFile.length() > 0)
	{
		FileReader inputFileReader = new FileReader(inputFile);
		BufferedReader inputBufferedReader = new 
			BufferedReader(inputFileReader);
		String aLine = null;
		String aWord = null;
		int comma = 0;
		int quoteStart = 0;
		int quoteEnd = 0;
		boolean commaBeforeQuote = false;
		ArrayList oneRow = null;
		while((aLine = inputBufferedReader.readLine()) != null)
		{
			// need a new holder arraylist for the fields in this row
			oneRow = new ArrayList();
			if (aLine != null && aLine.trim().length() > 0)
			{
				while (aLine != null)
				{
					// are there any commas or quotes?
					comma = aLine.indexOf(",");
					quoteStart = aLine.indexOf("\"");
					// if no commas or quotes, then;
					if (comma == -1 && quoteStart == -1)
					{
						// no commas or quotes, so......
						aWord = aLine.trim();
						aLine = null;
						oneRow.add(aWord);
						continue;
					}
					
					// if quotes found and (no commas
					// or commas after quotes, then;
					if (quoteStart != -1 &&
							(comma == -1 || comma >= quoteStart))
					{
						// there was a quote found and either no
						// comma or the comma is after the quote, 
						// so find the end of the field
						quoteEnd = aLine.indexOf("\",", quoteStart+1);
						
						// a quote AND an additional comma ==> field
						// followed by another field
						if (quoteEnd != -1)
						{
							// A quoted field ends only at a quote followed directly by a comma, so
							// "a,b",c gives a,b then c. Text before the opening quote is dropped.
							aWord = aLine.substring(quoteStart+1,quoteEnd);
							aLine = aLine.substring(quoteEnd+2);
							oneRow.add(aWord);
							continue;
						}
						
						// only a quote no comma after ==> treat as end.
						quoteEnd = aLine.indexOf("\"",quoteStart+1);
						// A closing quote with no comma after it ends the row, and any text after
						// it is discarded.
						if (quoteEnd != -1)
						{
							aWord = aLine.substring(quoteStart+1,quoteEnd);
							aLine = null;
							oneRow.add(aWord);
						} else {
							String item = "";
							if (oneRow != null && oneRow.size() > 0)
							{
								// The first field is reported as the item code in the message.
								item = (String)oneRow.get(0);
							}
							String problem = "Found a opening quote, but" +
									" not ending quote in " + inputFile.getName() +
									", item code " + item;
							aLine = null;
							System.out.println(problem);
							inputBufferedReader.close();
							throw new IOException(problem);
						}
					} else {
						// the comma comes before any quote
						
						// put everything up to the comma into the
						// destination field and continue on
						aWord = aLine.substring(0,comma);
						// A trailing comma leaves an empty remainder, which becomes an empty last
						// field.
						aLine = aLine.substring(comma+1);
						oneRow.add(aWord);
						continue;
					}
				}
				
				if (!oneRow.isEmpty())
				{
					returnArrayList.add(oneRow);
				}
			}
			// The counter advances once per line read, blank lines included.
			if (display != null)
			{
				display.incrementCounter(1);
			}
		}
		System.out.println("parse complete ");
		inputBufferedReader.close();
		inputFileReader.close();
	} else {
		if (inputFile.exists())
		{
			String msg = inputFile.getPath() + " exists and is " + 
				inputFile.length() + "long ";
			System.out.println(msg);
		} else {
			String msg = inputFile.getPath() + " does not exist ";
			System.out.println(msg);
		}
	}   
		return returnArrayList;
	}
}
