/*
 * Tests ProjectModel against a project built in memory: a summary task with two named subtasks
 * plus one unnamed top-level task, two named resources, and four assignments, one with its
 * resource ID cleared. Each test opens a fresh model through open, whose context reads the
 * project's own header; visible walks the model's tasks and keeps those flagged visible in that
 * model's context.
 */
package com.brabeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import net.sf.mpxj.Duration;
import net.sf.mpxj.Filter;
import net.sf.mpxj.GenericCriteria;
import net.sf.mpxj.ProjectFile;
import net.sf.mpxj.Resource;
import net.sf.mpxj.SubProject;
import net.sf.mpxj.Task;
import net.sf.mpxj.TaskField;
import net.sf.mpxj.TestOperator;
import net.sf.mpxj.TimeUnit;
import net.sf.mpxj.mspdi.MSPDIReader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ProjectModelTest
{
  /**
   * Gives each test an empty folder that is deleted afterwards.
   */
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private final ProjectFile file = new ProjectFile();
  private final Task summary = file.addTask();
  private final Task first = summary.addTask();
  private final Task second = summary.addTask();

  public ProjectModelTest()
  {
    // This task stays unnamed, and the tests expect the model to leave it out.
    file.addTask();
    summary.setName("Summary");
    first.setName("First");
    second.setName("Second");
    first.setDuration(Duration.getInstance(2, TimeUnit.DAYS));
    Resource alice = file.addResource();
    alice.setName("Alice");
    Resource bob = file.addResource();
    bob.setName("Bob");
    first.addResourceAssignment(alice);
    first.addResourceAssignment(bob);
    second.addResourceAssignment(bob);
    // an assignment of unassigned work has no resource
    summary.addResourceAssignment(alice).setResourceUniqueID(null);
  }

  private ProjectModel open(boolean readOnly) throws ProjectException
  {
    // Each call builds a new context, so task flags and filters from an earlier model are not
    // carried over.
    return new ProjectModel(new ProjectContext(file.getProjectHeader(), readOnly), file);
  }

  private static List<Task> visible(ProjectModel model)
  {
    List<Task> tasks = new LinkedList<>();
    for (Task task : model.getTasks())
    {
      // Tasks with no flag entry count as hidden, since isVisible defaults to false.
      if (TaskFlags.isVisible(ProjectContext.getTaskFlags(model.context), task.getUniqueID()))
      {
        tasks.add(task);
      }
    }
    return tasks;
  }

  @Test
  public void openLeavesOutUnnamedTasksAndJoinsResourceNames() throws Exception
  {
    // names are kept past a resource with no name, and not led by one that is missing
    first.addResourceAssignment(file.addResource());
    summary.addResourceAssignment(file.getAllResources().get(1));
    ProjectModel model = open(false);
    // The unnamed top-level task is dropped, and the rest keep their order in the file.
    assertEquals(Arrays.asList(summary, first, second), model.getTasks());
    assertTrue(first.getResourceNames().contains("Alice"));
    assertTrue(first.getResourceNames().contains("Bob"));
    // Alice, Bob and the unnamed resource make three.
    assertEquals(3, model.getResources().size());
    assertEquals("Bob", summary.getResourceNames());
    // The four assignments from the constructor plus the two added here make six.
    assertEquals(6, model.getAssignments().size());
  }

  @Test(expected = ProjectException.class)
  public void openWithoutTasksFails() throws Exception
  {
    ProjectFile empty = new ProjectFile();
    new ProjectModel(new ProjectContext(empty.getProjectHeader(), false), empty);
  }

  @Test
  public void filterShowsMatchingTasksAndTheirSummaries() throws Exception
  {
    ProjectModel model = open(false);
    GenericCriteria criteria = model.createFilterCriteria();
    criteria.setLeftValue(TaskField.NAME);
    criteria.setOperator(TestOperator.EQUALS);
    criteria.setRightValue(0, "First");
    Filter filter = new Filter();
    filter.setName("Only first");
    filter.setIsTaskFilter(true);
    filter.setCriteria(criteria);
    model.addFilter(filter);
    assertSame(filter, model.findFilter("Only first"));
    model.applyFilter(filter);
    // Only the matching task shows; its summary stays hidden while related summary rows are off.
    assertEquals(Arrays.asList(first), visible(model));

    filter.setShowRelatedSummaryRows(true);
    // Reopening starts from a new context with no flags set.
    model = open(false);
    model.applyFilter(filter);
    assertEquals(Arrays.asList(summary, first), visible(model));
    model.applyFilter(null);
    assertEquals(model.getTasks(), visible(model));
  }

  @Test
  public void mainPrintsTheTasksAndSavesOut() throws Exception
  {
    File in = folder.newFile("in.xml");
    File out = new File(folder.getRoot(), "out.xml");
    open(false).writeFile(in.getPath());
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    PrintStream standard = System.out;
    // Output is swapped so main's printing can be captured; the finally restores it even if main
    // throws.
    System.setOut(new PrintStream(printed, true));
    try
    {
      // The empty second argument is passed as a filter name, and the expected rows still show
      // every named task.
      Main.main(new String[] {in.getPath(), "", out.getPath()});
    }
    finally
    {
      System.setOut(standard);
    }
    // Tasks without a duration print as 0h while First keeps its days unit, and First's resource
    // names are joined with no separator.
    assertEquals(Arrays.asList("Summary\t\t0h", "First\tAliceBob\t2d", "Second\tBob\t0h",
            "2 resources, 4 assignments"), Arrays.asList(printed.toString().split("\\R")));
    // The saved file is read back with MPXJ's MSPDI reader to check that the task survived the
    // write.
    assertEquals("First", new MSPDIReader().read(out).getTaskByUniqueID(first.getUniqueID()).getName());
  }

  @Test
  public void addAssignmentsAddsOnlyNewOnes() throws Exception
  {
    ProjectModel model = open(false);
    // This new Alice assignment on Second is the only one the model doesn't already hold, so the
    // count rises from four to five.
    second.addResourceAssignment(file.getAllResources().get(0));
    model.addAssignments(new LinkedList<>(file.getAllResourceAssignments()));
    assertEquals(5, model.getAssignments().size());
  }

  @Test
  public void resourceSubProjectIsSetOnceAndNotWhenReadOnly() throws Exception
  {
    SubProject subProject = new SubProject();
    // On a read-only model the call leaves the project's resource subproject unset.
    open(true).setResourceSubProject(subProject);
    assertNull(file.getResourceSubProject());
    ProjectModel model = open(false);
    model.setResourceSubProject(subProject);
    // Once a subproject is set, a later one is ignored, so the first is expected back.
    model.setResourceSubProject(new SubProject());
    assertSame(subProject, model.getResourceSubProject());
  }
}
