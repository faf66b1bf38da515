/*
 * Checks that ZMetrics.dig prints one row per product with the product name, each .java file's
 * absolute path and its line count, leaving out other extensions and anything inside .svn.
 */
package pelsarix.zmetrics;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZMetricsTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void digCountsLinesOfJavaFilesOnlyAndSkipsSvn() throws Exception {
    File pkg = tmp.newFolder("zzz", "k001", "src", "main", "java", "a");
    File java = new File(pkg, "A.java");
    // Three newline-ended lines, the blank one included, give the expected count 3.
    Files.write(java.toPath(), "class A {\n\n}\n".getBytes("UTF-8"));
    Files.write(new File(pkg, "notes.txt").toPath(), "x\n".getBytes("UTF-8"));
    // B.java is inside .svn, so it must not be counted, just as notes.txt is not counted for
    // lacking the .java extension.
    File svn = tmp.newFolder("zzz", "k001", "src", "main", "java", ".svn");
    Files.write(new File(svn, "B.java").toPath(), "class B {}\n".getBytes("UTF-8"));

    PrintStream out = System.out;
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    System.setOut(new PrintStream(bytes));
    try {
      new ZMetrics().dig(new String[] { new File(tmp.getRoot(), "zzz").getPath() });
    } finally {
      System.setOut(out);
    }

    // The output must be exactly this one row, so any row for notes.txt or B.java fails the test.
    assertEquals("k001\t" + java.getAbsolutePath() + "\t3" + System.lineSeparator(), bytes.toString());
  }
}
