/*
 * Parses each entry directly under a root directory as XML and takes the text of its
 * /project/target/WIRED element. It drops four trailing spaces from that text and writes the
 * result as Shift-JIS to "ext-" plus the entry name, inside a sibling directory named root plus
 * "-ext". doIt drives the whole flow, and doEachProduct does nothing. main runs doIt once for each
 * of the two fixed roots.
 */
package pelsarix.wiredhack;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

import pelsarix.AbstractDigger;

/**
 * JCL User Extentionのためのメトリクスツール。 TODO: この仕組みでdig出来るようにする。
 * AbstractDiggerから実装クラスへ、入出力の追い込みをするのが良いと思う。
 *
 */
public class JCLHack extends AbstractDigger {

  /** K系のツールはこのディレクトリにある */
  static final String INPUT_ROOT_K = "D:/_someone/w/k";
  static final String INPUT_ROOT_T = "D:/_someone/w/t";

  /**
   *
   * 以下サンプル
   *
   * @param args
   * @throws Exception
   */
  public static void main(String[] args) throws Exception {

    // K系のツールを処理するケース
    new JCLHack().doIt(INPUT_ROOT_K);

    // T系のツールを処理するケース
    new JCLHack().doIt(INPUT_ROOT_T);
  }

  /**
   * 何もしない。
   */
  @Override
  public void doEachProduct(File file) {
    // NOP
  }

  /**
   * doIt
   *
   * @param rootName
   * @throws Exception
   */
  void doIt(String rootName) throws Exception {

    // K系
    File root = new File(rootName);
    // The listing includes subdirectories, and every entry goes through the parse step.
    File[] files = root.listFiles();

    // K系 out
    File outputRoot = new File(rootName + "-ext");

    // mkdir creates only the last path level, so the parent of the root must already exist.
    if (outputRoot.exists()) {
      // NOP
    } else {
      outputRoot.mkdir();
    }

    for (int i = 0; i < files.length; i++) {
      System.out.println(">>" + files[i]);

      // K系
      String inputName = files[i].getName();
      // readEachFile returns an empty string when parsing fails or no WIRED element matches, so an
      // output file is still written.
      String contents = readEachFile(files[i]);

      contents = filter(contents);

      // K系
      String outputName = "ext-" + inputName;

      // K系
      File outputFile = new File(rootName + "-ext" + "/" + outputName);
      doOutput(outputFile, contents);

    } // for-files
  }

  private String readEachFile(File file) {
    String ret = "";

    try {
      // The reader reads the input as UTF-8 and neither loads external DTDs nor resolves external
      // entities.
      SAXReader reader = new SAXReader();

      // XMLのエンコードをUTF-8に指定。
      reader.setEncoding("UTF-8");

      // 外部DTDをwebからロードしない。
      reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

      // 外部エンティティを解決しない。
      reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
      reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

      // 制御XMLをパースする。
      Document document = reader.read(file);

      // XPathを利用
      List<Element> list = document.selectNodes("/project/target/WIRED");

      // K系
      for (Element e : list) {
        // When several WIRED elements match, each overwrites ret, so only the last one's text is
        // kept.
        ret = e.getText();
      }

    } catch (SAXException se) {
    } catch (DocumentException de) {
    }

    return ret;
  }

  /**
   * createNewFile returns false for an existing file, and the FileOutputStream then truncates it
   * before writing.
   */
  void doOutput(File file, String contents) throws Exception {

    // 出力
    System.out.println("writing >> " + file.getAbsolutePath());

    // ファイルを生成
    file.createNewFile();

    // 出力ストリーム
    FileOutputStream fop = new FileOutputStream(file);
    // Output uses Shift-JIS, unlike the UTF-8 input.
    OutputStreamWriter osw = new OutputStreamWriter(fop, "Shift-JIS");
    BufferedWriter bw = new BufferedWriter(osw);
    bw.append(contents);

    // Closing the BufferedWriter flushes buffered text to the file.
    bw.close();
    osw.close();
    fop.close();
  }

  /**
   * 末尾が空白4文字であれば、それを削除する。
   */
  String filter(String src) {

    // Null and strings shorter than four characters are returned unchanged.
    if (src != null && src.length() >= 4) {
      // nop
    } else {
      return src;
    }

    // 末尾4文字を評価する。
    String last4 = src.substring(src.length() - 4, src.length());

    // Only one run of exactly four spaces is removed, so text ending in six spaces keeps two. A
    // trailing tab does not match.
    if (last4.equals("    ")) {
      return src.substring(0, src.length() - 4);
    }

    return src;
  }
}
