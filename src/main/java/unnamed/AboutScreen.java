package unnamed;

import com.org.main.BrainWaveTuner;

import java.io.IOException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;

/**
 * Form showing the logo and the about text, with a Back command. The constructor casts prevScreen
 * to MenuForm, so passing any other Displayable throws ClassCastException.
 */
public final class AboutScreen extends Form 
	implements CommandListener
{
	// References to objects
	private MenuForm previousScreen;
	/**
	 * Back returns to previousScreen, and commandAction tells it apart by reference.
	 */
	private Command backCommand; 	
	
  // About screen text
  private String aboutText = "Brainwave Tuner Ver 2.5.1\nCopyright 2008-2010\nSample Apps Inc.\nHome: http://www.sampleapps.example";
  
  // Logo image
  private Image logoImage = null;
  
  // Logo item
  private ImageItem logoItem = null;
  
  // Home page URL
  private String homeUrl = "http://www.sampleapps.example";
  
	// Constructor
	public AboutScreen(
		Displayable prevScreen
	)
	{
		// Call super
		super(
			"About"
		);
		
		// Set reference to previous screen
		previousScreen = (MenuForm) prevScreen;
		
		// If the logo fails to load, logoImage stays null and the item is still created with no
		// image, so the text alone is shown.
		try
		{
			// Load logo image
			logoImage = Image.createImage(
				"/logo50.png"
			);
		}
		catch (IOException e)
		{
			// Failed to load logo, print error
			e.printStackTrace();
		}
		
		// Create logo item
		logoItem = new ImageItem(
			null,
			logoImage,
			ImageItem.LAYOUT_CENTER,
			null
		);
		
		// Create back command item
		backCommand = new Command(
			"Back", 
			Command.BACK, 
			1
		);
					
		// Append the logo item
		this.append(logoItem);
		
		// Set a line-break
		this.append("\n");
		
		// Append about text
		this.append(
			aboutText			
		);
		
		// Add backCommand
		this.addCommand(
			backCommand
		);
			
		// Add command listener
		this.setCommandListener(
			this
		);
	}
	
	// Command action
	public final void commandAction(
		Command comm,
		Displayable disp
	)
	{
		// Has the user pressed the back command?
		if (
			comm == backCommand
		)
		{
			// Switch back to parent screen
			Display.getDisplay(
				BrainWaveTuner.instance
			).setCurrent(
				previousScreen
			);
		}
		// No command given: open the home page
		else if (
			comm == null
		)
		{
			// Reached only when commandAction is called with a null command. If the platform
			// cannot handle the URL, the error is printed and the screen stays as it is.
			try
			{
				// Open Home URL
				BrainWaveTuner.instance.platformRequest(
					homeUrl
				);
			}
			catch (ConnectionNotFoundException e)
			{
				// Failed to open
				e.printStackTrace();
			}
		}							
	}
}
