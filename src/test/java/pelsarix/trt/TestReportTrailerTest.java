/*
 * Checks that TestReportTrailer, run over a root of product directories, prints a tab-separated
 * row for the "Tests run" line of a surefire report and just the directory name for a product with
 * no reports; the tree lives in a temporary folder and standard output is captured.
 */
package pelsarix.trt;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TestReportTrailerTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void digPrintsARowPerTestsRunLineAndTheBareNameWithoutReports() throws Exception {
    File reports = tmp.newFolder("zzz", "k001", "target", "surefire-reports");
    File report = new File(reports, "a.FooTest.txt");
    Files.write(report.toPath(),
        "Test set: a.FooTest\nTests run: 3, Failures: 1, Errors: 0, Skipped: 0\n".getBytes("UTF-8"));
    // A fixed modification time lets the expected timestamps be formatted independently below.
    report.setLastModified(1700000000000L);
    tmp.newFolder("zzz", "k002");

    PrintStream out = System.out;
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    // dig prints its buffer to System.out, so that stream is swapped for a capture and restored in
    // finally even if dig throws.
    System.setOut(new PrintStream(bytes));
    try {
      new TestReportTrailer().dig(new String[] { new File(tmp.getRoot(), "zzz").getPath() });
    } finally {
      System.setOut(out);
    }

    // Same pattern and default time zone as the output; the expected row repeats this value three
    // times.
    String time = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(1700000000000L));
    String[] rows = bytes.toString().split(System.lineSeparator());
    // listFiles has no fixed order, so rows are sorted; "k001..." sorts before "k002".
    Arrays.sort(rows);
    assertEquals(Arrays.asList(
        "k001\ta.FooTest.txt\tTests\trun:\t3\tFailures:\t1\tErrors:\t0\tSkipped:\t0\t" + time + "\t"
            + time + "\t" + time,
        "k002"), Arrays.asList(rows));
  }
}
