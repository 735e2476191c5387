/*
 * Swing PlainView that paints unselected text in coloured runs. Each regular expression is run
 * over the span being drawn, and every group-1 match is recorded by its start offset. The text is
 * then drawn left to right: gaps are painted in the container's foreground colour and each run in
 * its own colour. drawRun returns the advanced x each time, so the pieces sit side by side.
 */
package eu.velvelio.toolkits.registrybrowser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.PlainView;
import javax.swing.text.Segment;
import javax.swing.text.Utilities;

/**
 * Plain text view of XML, line by line, with tags, attribute names, attribute values and
 * comments each painted in its own colour.
 */
public class XmlView extends PlainView {

  /** each pattern's group 1 is painted in the colour given to the pattern */
  private static final Map<Pattern, Color> COLOURS = new LinkedHashMap<Pattern, Color>();

  static {
    // Matches tag openings such as <name or </name, and the closing > or />.
    COLOURS.put(Pattern.compile("(</?[A-Za-z_][\\w:.-]*|/?>)"), new Color(63, 127, 127));
    // Matches an attribute name, which needs whitespace before it and an = after it.
    COLOURS.put(Pattern.compile("\\s([\\w:.-]+)\\s*="), new Color(127, 0, 127));
    // Matches an attribute value in double or single quotes, quotes included.
    COLOURS.put(Pattern.compile("=\\s*(\"[^\"]*\"|'[^']*')"), new Color(42, 0, 255));
    // Tags and attributes inside a comment start after the comment's own start, so the drawing
    // loop skips them once the comment run is drawn.
    COLOURS.put(Pattern.compile("(<!--.*?-->)"), new Color(63, 95, 191));
  }

  public XmlView(Element element) {
    super(element);
  }

  @Override
  protected float drawUnselectedText(Graphics2D graphics, float x, float y, int p0, int p1) throws BadLocationException {
    Document doc = getDocument();
    String text = doc.getText(p0, p1 - p0);
    Segment segment = getLineBuffer();

    // start offset -> end offset and colour of each coloured run; later patterns win on overlap
    Map<Integer, Integer> runEnds = new TreeMap<Integer, Integer>();
    Map<Integer, Color> runColours = new TreeMap<Integer, Color>();
    for (Map.Entry<Pattern, Color> entry : COLOURS.entrySet()) {
      // Match offsets are relative to p0, the start of the span being drawn.
      Matcher matcher = entry.getKey().matcher(text);
      while (matcher.find()) {
        runEnds.put(matcher.start(1), matcher.end(1));
        runColours.put(matcher.start(1), entry.getValue());
      }
    }

    // drawn is the offset up to which text has already been painted. The TreeMap visits runs by
    // increasing start offset.
    int drawn = 0;
    for (Map.Entry<Integer, Integer> run : runEnds.entrySet()) {
      int start = run.getKey();
      // A run that starts inside text already drawn is skipped whole, even if it ends later.
      // Example: for <a x='1'>, the runs are <a at 0-2, x at 3-4, '1' at 5-8 and > at 8-9; the
      // space and the = between them are drawn as foreground gaps.
      if (start < drawn) {
        continue;
      }
      // This draws the gap before the run in the container's foreground colour.
      x = drawRun(graphics, x, y, p0, drawn, start, getContainer().getForeground(), doc, segment);
      x = drawRun(graphics, x, y, p0, start, run.getValue(), runColours.get(start), doc, segment);
      drawn = run.getValue();
    }
    // This draws whatever text remains after the last run.
    return drawRun(graphics, x, y, p0, drawn, text.length(), getContainer().getForeground(), doc, segment);
  }

  private float drawRun(Graphics2D graphics, float x, float y, int p0, int from, int to, Color colour,
      Document doc, Segment segment) throws BadLocationException {
    // An empty or reversed range draws nothing and returns x unchanged.
    if (to <= from) {
      return x;
    }
    graphics.setColor(colour);
    // The shared line segment is filled from the document at absolute offsets, so drawTabbedText
    // expands tabs from the right position.
    doc.getText(p0 + from, to - from, segment);
    return Utilities.drawTabbedText(segment, x, y, graphics, this, p0 + from);
  }

}
