package unnamed;

/**
 * Global selection state shared by every screen, since all fields are public static. presetNames
 * and presetDescriptions are parallel arrays: the description at index i belongs to the name at
 * index i. A new preset must go into both arrays at the same position, or every later description
 * shifts onto the wrong name. Each array has 16 entries, so presetIndex runs from 0 to 15.
 * playState is VisualizerCanvas's state: 0 paused, 1 or 2 playing, 3 after Back. volume holds the
 * playback volume, 0 to 100, which MenuForm and VisualizerCanvas set to 50. presetIndex starts at
 * 0, which selects "Headache Therapy".
 */
public final class AppData 
{
	// Preset list
  public static String[] presetNames = 
  { 
  	"Headache Therapy",
    "Meditation",
    "Schumann Resonance",
    "Sleep Induction",
    "Relaxation",
    "Self-hypnosis",
    "Attention Increase",
    "Creativity Enhancing",
    "The Awakened Mind",
    "Quick Mental Refresher",
    "High Frequencies",
    "Learning Aid I (for subliminal)",
    "Learning Aid II (for studying)",
    "White Noise: Ocean Waves",
  	"White Noise: Shoveling Sand",
  	"White Noise: Rain & Windshield Wipers"
  };

	// Preset descriptions
  public static String[] presetDescriptions = 
  {
  	// Headache Therapy
  	"Helps alleviating headaches with mix of steady low theta (5Hz) and mid-alpha (10Hz) tones. For more complexity, modulation is applied to the mid-alpha tone.",
  	// Meditation
  	"Concentrating on this tone helps attaining a meditative state of mind quickly. The tone is pure 7 Hz with no noise background or other special effects. This is the simplest form of meditative help.",
  	// Schumann Resonance
  	"Helps meditating with a steady 7.83Hz tone. This is the resonance frequency of the Earth is magnetic field, making it a very natural meditation frequency.",
    // Sleep Induction
    "Gently moves the brain frequency down to 3Hz, with a fadeout at the end.",
    // Relaxation
    "Helps to relax with a basic sweep from regular beta activity (15Hz) down to 7Hz. The end of the sweep is emphasized slightly with a louder volume.",
    // Self-hypnosis
    "This preset is designed to help getting into a self-hypnotic state. The user should listen to the repeating sound, and concentrate on it. The key to successful self-hypnosis is in being able to concentrate on the sound.",
    // Attention Increase
    "Helps focusing attention by bringing the brain to a high beta frequency. The frequency is lowered briefly once every 15 seconds to keep the brain more receptive. (Can also be used for treatment of depression.)",
    // Creativity Enhancing
    "Induces a state of enhanced creativity with three varying theta tones. The preset starts from regular beta and ends up in beta. Then it is also faded out.Can be used while doing something else. In this case, the volume should be set low enough.",
    // The Awakened Mind
    "Attempts to induce a brain state containing proportions of beta, alpha, theta, and delta brain waves. This state is often described as being beyond normal meditates states, being characteristic to advanced mediators who attain higher levels of enlightens in their practice.",
  	// Quick Mental Refresher
  	"Quick way of refreshing mentally. Brings the brain frequency down to 10Hz. At the end, brings the frequency back up to 15Hz, then fades away.",
    // High Frequencies
    "Generates very high-frequency sounds which, according to some sources, should improve general health. Should be listened to with loud-speakers, not headphones.",
    // Learning Aid I
    "Helps to learn and memorize new material when listened to while learning something. Subliminal programming tapes can be played with this preset in the background.",
    // Learning Aid II
    "Helps to learn and memorize new material when listened to while learning something.",
    // White Noise: Ocean Waves
    "This preset demonstrates the most basic noise-modulation effect: ocean waves.",
    // White Noise: Shoveling Sand
    "The \"left-to-right\" is achieved by using noise modulated with an irregular modulation phase of -30 degrees. To get the sound reversed (right-to-left), use a modulation phase of +30 degrees.",
    // White Noise: Rain & Windshield Wipers
    "The unique right-left-right effect is achieved by using modulation that has a phase of 180 degrees  and the \"Noise source inside the head\" setting."
  };
	
	// Duration settings list
	public static String[] durationOptions = 
	{
	  "5 mins",
	  "10 mins",
	  "15 mins",
	  "30 mins",
	  "45 mins",
	  "1 hour",
	  "Always"
	};
	
	// Toggle list
	public static String[] toggleOptions = 
	{
		"On", 
		"Off"
	};
	
	// Playback volume, 0 to 100
	public static int volume = 0;
	
	// Currently selected preset
	public static int presetIndex = 0;

	// Visualizer state, set by VisualizerCanvas
	public static int playState = 0;
}
