/*
 * Checks that JCLHack.doIt writes, for each input file, an "ext-" file into a sibling directory
 * ending in "-ext", and that filter trims trailing spaces.
 */
package pelsarix.wiredhack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JCLHackTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void doItWritesWiredTextInShiftJisAndEmptyForNonXml() throws Exception {
    File root = tmp.newFolder("k");
    Files.write(new File(root, "a.xml").toPath(),
        "<?xml version=\"1.0\" encoding=\"UTF-8\"?><project><target><WIRED>日本 x    </WIRED></target></project>"
            .getBytes("UTF-8"));
    Files.write(new File(root, "b.txt").toPath(), "not xml".getBytes("UTF-8"));

    new JCLHack().doIt(root.getPath());

    File ext = new File(root.getPath() + "-ext");
    // The WIRED text "日本 x    " loses its four trailing spaces and reads back as Shift_JIS.
    assertEquals("日本 x", new String(Files.readAllBytes(new File(ext, "ext-a.xml").toPath()), "Shift_JIS"));
    // A non-XML input still gets an output file, left empty.
    assertEquals(0, new File(ext, "ext-b.txt").length());
  }

  @Test
  public void filterDropsOnlyFourTrailingSpaces() {
    JCLHack hack = new JCLHack();
    // Five trailing spaces become one, so exactly four go; three spaces, fewer than four, are
    // kept.
    assertEquals("a ", hack.filter("a     "));
    assertEquals("   ", hack.filter("   "));
    assertNull(hack.filter(null));
  }
}
