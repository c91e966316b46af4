/*
 * Parses a program of assignment statements into a tree of Node objects by recursive descent, with
 * one method per grammar rule. The rules run from Start through the precedence levels conditional,
 * ||, &&, equality, comparison, additive, multiplicative, power and prefix, down to constants,
 * vectors, variables and calls. Each node-making rule opens a scope on the shared jjtree stack,
 * lets the rules it calls push their nodes, then closes the scope so those nodes become its
 * children, either always or only when more than one child was pushed. Tokens form a chain linked
 * through left: nextKind peeks and caches the next kind, jj_consume_token advances and counts, and
 * two bounded scans look two tokens ahead to tell calls and indexed variables from plain
 * variables. Choice-point positions, the mask tables and replayable scan records let
 * generateParseException list the kinds that could have appeared where a token does not fit, and a
 * parse runs through Start on a new or ReInit instance.
 */
package com.zalnono.openviz2.filter.mathparser;

import java.io.InputStream;
import java.io.Reader;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Token kinds such as VARIABLE and EOF, the tokenImage table and node ids such as JJTSTART are
 * used unqualified, so they come from the two implemented interfaces.
 */
class ParseTreeGenerator/*@bgen(jjtree)*/implements ParseTreeGeneratorTreeConstants, ParseTreeGeneratorConstants {
  private static final String copyright = "Copyright 1997-2000 Example Vendor";
  /*@bgen(jjtree)*/
  protected JJTParseTreeGeneratorState jjtree = new JJTParseTreeGeneratorState();
  /**
   * Starts null and changes only through setParseEngine; none of the parse methods here read it.
   */
  ParseEngine parseEngine = null;

  //internal routine to set Parse Engine
  void setParseEngine(ParseEngine pe) {
    parseEngine = pe;
  }

  //internal accessor for the ParseEngine
  ParseEngine getParseEngine() {
    return parseEngine;
  }

  /**
   * Parses standard input as one program and dumps the tree with an empty prefix. Any exception is
   * printed with its message and stack trace instead of being propagated.
   */
  static void main(String[] args) {
    InputStream is = System.in;
    System.out.println("Reading from standard input...");
    ParseTreeGenerator parser = new ParseTreeGenerator(is);
    try {
    com.zalnono.openviz2.filter.mathparser.NodeTop tn= parser.Start();
    tn.dump("");
      System.out.println("Thank you.");
    }
    catch (Exception e) {
      System.out.println("Oops.");
      System.out.println(e.getMessage());
      e.printStackTrace();
    }
  }

  /**Main entry point for assignments*/
  final public NodeTop Start() throws ParseException {
  /*@bgen(jjtree) Start */
  NodeTop /*@bgen(jjtree)*/jjtn000 = new NodeTop(this, JJTSTART);
  // jjtc000 stays true while this node's scope is open on the jjtree stack. Every node-making rule
  // below uses the same pattern, and its catch and finally blocks read the flag to choose between
  // discarding an open scope and popping a node that already closed.
  boolean /*@bgen(jjtree)*/jjtc000 = true;
  jjtree.openNodeScope(jjtn000);
    try {
      // At least one assignment is required, so empty input fails. Another assignment follows
      // whenever the next token is a VARIABLE token, the only kind an assignment can begin with.
      label_1:
      while (true) {
        Assign();
        switch ((nextTokenKind==-1)?nextKind():nextTokenKind) {
          case VARIABLE:
          continue;
          default:
          // If EOF then fails, this choice point has the same position as the failing token, so
          // the kinds that could start another assignment join the expected list.
          choicePoints[0] = tokenCount;
          break label_1;
        }
      }
      // Input must end with an EOF token right after the last assignment. Anything else is an
      // error listing the kinds that could continue.
      jj_consume_token(EOF);
      // Closing before the return attaches every Assign node built in this scope as a child of the
      // NodeTop, which the caller gets as the root. The flag is cleared so finally does not close
      // the scope a second time.
      jjtree.closeNodeScope(jjtn000, true);
      jjtc000 = false;
    {if (true) return jjtn000;}
    } catch (Throwable jjte000) {
      // An open scope is cleared, dropping its partial children, while a scope that already closed
      // has its node popped, so the stack keeps nothing from the failed rule.
      if (jjtc000) {
        jjtree.clearNodeScope(jjtn000);
        jjtc000 = false;
      } else {
        jjtree.popNode();
      }
      // The Throwable is rethrown with its own type. The cast to Error covers what remains, since
      // the only checked exception the try can raise is ParseException.
      if (jjte000 instanceof RuntimeException) {
        {if (true) throw (RuntimeException)jjte000;}
      }
      if (jjte000 instanceof ParseException) {
        {if (true) throw (ParseException)jjte000;}
      }
      {if (true) throw (Error)jjte000;}
    } finally {
      if (jjtc000) {
        jjtree.closeNodeScope(jjtn000, true);
      }
    }
    // Not reached, because the try either returns or throws; Java requires a non-void method not
    // to fall off its end.
    throw new Error("Missing return statement in function");
  }

  /**Assign : VariableArg = Expression*/
  final public void Assign() throws ParseException {
  /*@bgen(jjtree) Assign */
  NodeAssign /*@bgen(jjtree)*/jjtn000 = new NodeAssign(this, JJTASSIGN);
  // Always yields a NodeAssign whose children are the target from VariableArg and then the
  // expression tree. The ASSIGN and SEMICOLON tokens are consumed but not stored on the node.
  boolean /*@bgen(jjtree)*/jjtc000 = true;
  jjtree.openNodeScope(jjtn000);
    try {
      VariableArg();
      jj_consume_token(ASSIGN);
      Expression();
      // Each assignment ends with a SEMICOLON token before the next one may start.
      jj_consume_token(SEMICOLON);
    } catch (Throwable jjte000) {
          if (jjtc000) {
            jjtree.clearNodeScope(jjtn000);
            jjtc000 = false;
          } else {
            jjtree.popNode();
          }
          if (jjte000 instanceof RuntimeException) {
            {if (true) throw (RuntimeException)jjte000;}
          }
          if (jjte000 instanceof ParseException) {
            {if (true) throw (ParseException)jjte000;}
          }
          {if (true) throw (Error)jjte000;}
    } finally {
      if (jjtc000) {
        jjtree.closeNodeScope(jjtn000, true);
      }
    }
  }

  /**AssignWithOp : VariableArg, assignment operator, Expression*/
  final public void AssignWithOp() throws ParseException {
  /*@bgen(jjtree) AssignWithOp */
  NodeAssignWithOp /*@bgen(jjtree)*/jjtn000 = new NodeAssignWithOp(this, JJTASSIGNWITHOP);
  // Same shape as Assign: it always closes with a NodeAssignWithOp holding the target and then the
  // expression.
  boolean /*@bgen(jjtree)*/jjtc000 = true;
  jjtree.openNodeScope(jjtn000);
    try {
      VariableArg();
      // Differs from Assign only in the operator kind, ASSIGN_WITH_OP instead of ASSIGN.
      jj_consume_token(ASSIGN_WITH_OP);
      Expression();
      jj_consume_token(SEMICOLON);
    } catch (Throwable jjte000) {
          if (jjtc000) {
            jjtree.clearNodeScope(jjtn000);
            jjtc000 = false;
          } else {
            jjtree.popNode();
          }
          if (jjte000 instanceof RuntimeException) {
            {if (true) throw (RuntimeException)jjte000;}
          }
          if (jjte000 instanceof ParseException) {
            {if (true) throw (ParseException)jjte000;}
          }
          {if (true) throw (Error)jjte000;}
    } finally {
      if (jjtc000) {
        jjtree.closeNodeScope(jjtn000, true);
      }
    }
  }

  /**Expression : Conditional_Expression*/
  final public void Expression() throws ParseException {
    // Makes no node of its own, so whatever Conditional_Expression leaves on the stack becomes a
    // child of the caller's node.
    Conditional_Expression();
  }

  /**Conditional_Expression : Logical_OR_Expression [? Expression : Expression]*/
  final public void Conditional_Expression() throws ParseException {
  /*@bgen(jjtree) Conditional_Expression */
  NodeConditional /*@bgen(jjtree)*/jjtn000 = new NodeConditional(this, JJTCONDITIONAL_EXPRESSION);
  // Closed with arity > 1, so a NodeConditional is kept only after the HOOK branch. For a ? b : c
  // it holds three children: condition, true branch and false branch. Without HOOK, the single
  // OR-level tree passes up unchanged.
  boolean /*@bgen(jjtree)*/jjtc000 = true;
  jjtree.openNodeScope(jjtn000);
    try {
      Logical_OR_Expression();
      switch ((nextTokenKind==-1)?nextKind():nextTokenKind) {
        case HOOK:
        jjtn000.setToken(jj_consume_token(HOOK));
        Expression();
        jj_consume_token(COLON);
        Expression();
      // Returning inside the try still runs the finally block, and that block is what closes the
      // three-child node.
      return ;
        default:
        // Records that no HOOK followed at this position, so a failure on this same token also
        // lists the kinds this point could have taken.
        choicePoints[1] = tokenCount;
        break;
      }
    } catch (Throwable jjte000) {
          if (jjtc000) {
            jjtree.clearNodeScope(jjtn000);
            jjtc000 = false;
          } else {
            jjtree.popNode();
          }
          if (jjte000 instanceof RuntimeException) {
            {if (true) throw (RuntimeException)jjte000;}
          }
          if (jjte000 instanceof ParseException) {
            {if (true) throw (ParseException)jjte000;}
          }
          {if (true) throw (Error)jjte000;}
    } finally {
      if (jjtc000) {
        jjtree.closeNodeScope(jjtn000, jjtree.getNodeArity() > 1);
      }
    }
  }

  /**Logical_OR_Expression : Logical_AND_Expression {||  Logical_AND_Expression}*/
  final public void Logical_OR_Expression() throws ParseException {
  /*@bgen(jjtree) OperatorOR */
  NodeOpBin /*@bgen(jjtree)*/jjtn000 = new NodeOperatorOR(this, JJTOPERATOROR);
  // A run of OR operators becomes one flat node. For a || b || c the loop runs twice, giving one
  // OperatorOR node with three children and two OR tokens rather than a nested pair. With no OR,
  // the arity is 1, no node is kept, and the AND-level tree passes up.
  boolean /*@bgen(jjtree)*/jjtc000 = true;
  jjtree.openNodeScope(jjtn000);
    try {
      Logical_AND_Expression();
      label_2:
      while (true) {
        switch ((nextTokenKind==-1)?nextKind():nextTokenKind) {
          case OR:
          // The token is added before its right operand is parsed, so tokens are added in the same
          // left-to-right order as the operands.
          jjtn000.addToken(jj_consume_token(OR));
          Logical_AND_Expression();
          break;
          default:
          choicePoints[2] = tokenCount;
          break label_2;
        }
      }
    } catch (Throwable jjte000) {
          if (jjtc000) {
            jjtree.clearNodeScope(jjtn000);
            jjtc000 = false;
          } else {
            jjtree.popNode();
          }
          if (jjte000 instanceof RuntimeException) {
            {if (true) throw (RuntimeException)jjte000;}
          }
          if (jjte000 instanceof ParseException) {
            {if (true) throw (ParseException)jjte000;}
          }
          {if (true) throw (Error)jjte000;}
    } finally {
      if (jjtc000) {
        jjtree.closeNodeScope(jjtn000, jjtree.getNodeArity() > 1);
      }
    }
  }

  /**Logical_AND_Expression : EQ_NE_Expression {&& EQ_NE_Expression}*/
  final public void Logical_AND_Expression() throws ParseException {
  /*@bgen(jjtree) OperatorAND */
  NodeOpBin /*@bgen(jjtree)*/jjtn000 = new NodeOperatorAND(this, JJTOPERATORAND);
  // Same flat layout as the OR level: one node for a whole run of AND operators, and none when
  // there is no AND.
  boolean /*@bgen(jjtree)*/jjtc000 = true;
  jjtree.openNodeScope(jjtn000);
    try {
      EQ_NE_Expression();
      label_3:
      while (true) {
        switch ((nextTokenKind==-1)?nextKind():nextTokenKind) {
          case AND:
          jjtn000.addToken(jj_consume_token(AND));
          EQ_NE_Expression();
          break;
          default:
          choicePoints[3] = tokenCount;
          break label_3;
        }
      }
    } catch (Throwable jjte000) {
          if (jjtc000) {
            jjtree.clearNodeScope(jjtn000);
            jjtc000 = false;
          } else {
            jjtree.popNode();
          }
          if (jjte000 instanceof RuntimeException) {
            {if (true) throw (RuntimeException)jjte000;}
          }
          if (jjte000 instanceof ParseException) {
            {if (true) throw (ParseException)jjte000;}
          }
          {if (true) throw (Error)jjte000;}
    } finally {
      if (jjtc000) {
        jjtree.closeNodeScope(jjtn000, jjtree.getNodeArity() > 1);
      }
    }
  }

  /**EQ_NE_Expression : LT_GT_LE_GE_Expression [== | != LT_GT_LE_GE_Expression]*/
  final public void EQ_NE_Expression() throws ParseException {
  /*@bgen(jjtree) OperatorEQ_NE */
  NodeOpBinSingle /*@bgen(jjtree)*/jjtn000 = new NodeOperatorEQ_NE(this, JJTOPERATOREQ_NE);
  boolean /*@bgen(jjtree)*/jjtc000 = true;
  jjtree.openNodeScope(jjtn000);
    // Takes at most one equality operator. In a == b == c the second == is left unconsumed and no
    // level above accepts it, so parsing fails where the enclosing rule expects its closing token,
    // such as the SEMICOLON in Assign.
    try {
      LT_GT_LE_GE_Expression();
      switch ((nextTokenKind==-1)?nextKind():nextTokenKind) {
        case EQ:
        case NE:
        // The inner switch picks which operator token to store. Its cases match the outer ones, so
        // its default branch is reached only if the two lists are edited apart.
        switch ((nextTokenKind==-1)?nextKind():nextTokenKind) {
          case NE:
          /*@bgen(jjtree)*/
          jjtn000.setToken(jj_consume_token(NE));
          break;
          case EQ:
          jjtn000.setToken(jj_consume_token(EQ));
          break;
          default:
          choicePoints[4] = tokenCount;
          // Passing -1 fails the kind test, so the call throws the exception built by
          // generateParseException, which lists the start kinds of every choice point recorded at
          // the current tokenCount. The bare ParseException after it is reached only if that call
          // returns.
          jj_consume_token(-1);
          throw new ParseException();
        }
        LT_GT_LE_GE_Expression();
        break;
        default:
        choicePoints[5] = tokenCount;
        break;
      }
    } catch (Throwable jjte000) {
          if (jjtc000) {
            jjtree.clearNodeScope(jjtn000);
            jjtc000 = false;
          } else {
            jjtree.popNode();
          }
          if (jjte000 instanceof RuntimeException) {
            {if (true) throw (RuntimeException)jjte000;}
          }
          if (jjte000 instanceof ParseException) {
            {if (true) throw (ParseException)jjte000;}
          }
          {if (true) throw (Error)jjte000;}
    } finally {
      if (jjtc000) {
        jjtree.closeNodeScope(jjtn000, jjtree.getNodeArity() > 1);
      }
    }
  }

  /**LT_GT_LE_GE_Expression : PLUS_MINUS_Expression [< | <= | > | >= PLUS_MINUS_Expression]*/
  final public void LT_GT_LE_GE_Expression() throws ParseException {
  /*@bgen(jjtree) OperatorLT_GT_LE_GE */
  NodeOpBinSingle /*@bgen(jjtree)*/jjtn000 = new NodeOperatorLT_GT_LE_GE(this, JJTOPERATORLT_GT_LE_GE);
  // Like the equality level, at most one comparison is taken. When kept, the node holds the left
  // and right operands and one of the four comparison tokens.
  boolean /*@bgen(jjtree)*/jjtc000 = true;
  jjtree.openNodeScope(jjtn000);
    try {
      PLUS_MINUS_Expression();
      switch ((nextTokenKind==-1)?nextKind():nextTokenKind) {
        case LT:
        case LE:
        case GE:
        case GT:
        switch ((nextTokenKind==-1)?nextKind():nextTokenKind) {
          case LT:
          /*@bgen(jjtree)*/
          jjtn000.setToken(jj_consume_token(LT));
          break;
          case GE:
          jjtn000.setToken(jj_consume_token(GE));
          break;
          case LE:
          jjtn000.setToken(jj_consume_token(LE));
          break;
          case GT:
          jjtn000.setToken(jj_consume_token(GT));
          break;
          default:
          choicePoints[6] = tokenCount;
          jj_consume_token(-1);
          throw new ParseException();
        }
        PLUS_MINUS_Expression();
        break;
        default:
        choicePoints[7] = tokenCount;
        break;
      }
    } catch (Throwable jjte000) {
          if (jjtc000) {
            jjtree.clearNodeScope(jjtn000);
            jjtc000 = false;
          } else {
            jjtree.popNode();
          }
          if (jjte000 instanceof RuntimeException) {
            {if (true) throw (RuntimeException)jjte000;}
          }
          if (jjte000 instanceof ParseException) {
            {if (true) throw (ParseException)jjte000;}
          }
          {if (true) throw (Error)jjte000;}
    } finally {
      if (jjtc000) {
        jjtree.closeNodeScope(jjtn000, jjtree.getNodeArity() > 1);
      }
    }
  }

  /**PLUS_MINUS_Expression : STAR_SLASH_REM_Expression {+ | - STAR_SLASH_REM_Expression}*/
  final public void PLUS_MINUS_Expression() throws ParseException {
  /*@bgen(jjtree) OperatorPLUS_MINUS */
  NodeOpBin /*@bgen(jjtree)*/jjtn000 = new NodeOperatorPLUS_MINUS(this, JJTOPERATORPLUS_MINUS);
  boolean /*@bgen(jjtree)*/jjtc000 = true;
  jjtree.openNodeScope(jjtn000);
    try {
      // a - b + c yields one PLUS_MINUS node with children a, b and c and tokens MINUS then PLUS.
      // A MINUS at the start of an operand is not taken here: in a - -b the loop consumes the
      // first MINUS, and the second reaches NEGATE_Expression through the lower levels.
      STAR_SLASH_REM_Expression();
      label_4:
      while (true) {
        switch ((nextTokenKind==-1)?nextKind():nextTokenKind) {
          case MINUS:
          case PLUS:
          switch ((nextTokenKind==-1)?nextKind():nextTokenKind) {
            case MINUS:
            jjtn000.addToken(jj_consume_token(MINUS));
            break;
            case PLUS:
            jjtn000.addToken(jj_consume_token(PLUS));
            break;
            default:
            // Choice points 8 and 9 are numbered in the reverse order of the two switches. Each
            // index must keep matching its entries in firstSetMasks and firstSetMasksHigh.
            choicePoints[9] = tokenCount;
            jj_consume_token(-1);
            throw new ParseException();
          }
          STAR_SLASH_REM_Expression();
          break;
          default:
          choicePoints[8] = tokenCount;
          break label_4;
        }
      }
    } catch (Throwable jjte000) {
          if (jjtc000) {
            jjtree.clearNodeScope(jjtn000);
            jjtc000 = false;
          } else {
            jjtree.popNode();
          }
          if (jjte000 instanceof RuntimeException) {
            {if (true) throw (RuntimeException)jjte000;}
          }
          if (jjte000 instanceof ParseException) {
            {if (true) throw (ParseException)jjte000;}
          }
          {if (true) throw (Error)jjte000;}
    } finally {
      if (jjtc000) {
        jjtree.closeNodeScope(jjtn000, jjtree.getNodeArity() > 1);
      }
    }
  }

  /**STAR_SLASH_REM_Expression : BANG_NEGATE_POWER_Expression { * | / | % BANG_NEGATE_POWER_Expression}*/
  final public void STAR_SLASH_REM_Expression() throws ParseException {
  /*@bgen(jjtree) OperatorSTAR_SLASH_REM */
  NodeOpBin /*@bgen(jjtree)*/jjtn000 = new NodeOperatorSTAR_SLASH_REM(this, JJTOPERATORSTAR_SLASH_REM);
  boolean /*@bgen(jjtree)*/jjtc000 = true;
  jjtree.openNodeScope(jjtn000);
    try {
      // Binds tighter than the additive level because each additive operand is parsed here. a + b
      // * c gives a PLUS_MINUS node whose second child is a STAR_SLASH_REM node with children b
      // and c.
      BANG_NEGATE_POWER_Expression();
      label_5:
      while (true) {
        switch ((nextTokenKind==-1)?nextKind():nextTokenKind) {
          case REM:
          case STAR:
          case SLASH:
          switch ((nextTokenKind==-1)?nextKind():nextTokenKind) {
            case STAR:
            jjtn000.addToken(jj_consume_token(STAR));
            break;
            case SLASH:
            jjtn000.addToken(jj_consume_token(SLASH));
            break;
            case REM:
            jjtn000.addToken(jj_consume_token(REM));
            break;
            default:
            choicePoints[11] = tokenCount;
            jj_consume_token(-1);
            throw new ParseException();
          }
          BANG_NEGATE_POWER_Expression();
          break;
          default:
          choicePoints[10] = tokenCount;
          break label_5;
        }
      }
    } catch (Throwable jjte000) {
          if (jjtc000) {
            jjtree.clearNodeScope(jjtn000);
            jjtc000 = false;
          } else {
            jjtree.popNode();
          }
          if (jjte000 instanceof RuntimeException) {
            {if (true) throw (RuntimeException)jjte000;}
          }
          if (jjte000 instanceof ParseException) {
            {if (true) throw (ParseException)jjte000;}
          }
          {if (true) throw (Error)jjte000;}
    } finally {
      if (jjtc000) {
        jjtree.closeNodeScope(jjtn000, jjtree.getNodeArity() > 1);
      }
    }
  }

  /**BANG_NEGATE_POWER_Expression : POWER_Expression | BANG_NEGATE_Expression*/
  final public void BANG_NEGATE_POWER_Expression() throws ParseException {
    // Prefixed operands go to BANG_NEGATE_Expression, which takes only a UnaryExpression and never
    // enters the power loop. So a POWER token right after a prefixed operand is rejected, unless
    // that operand is itself the right side of a POWER operator.
    switch ((nextTokenKind==-1)?nextKind():nextTokenKind) {
      case STRING_LITERAL:
      case FLOATING_POINT_LITERAL:
      case EXPONENT_LITERAL:
      case LBRACE:
      case VARIABLE:
      case LPAREN:
      case INTEGER_LITERAL:
      POWER_Expression();
      break;
      case BANG:
      case MINUS:
      BANG_NEGATE_Expression();
      break;
      // The accepted kinds are the starts of UnaryExpression plus the two prefixes BANG and MINUS.
      // Any other token fails at choice point 12.
      default:
      choicePoints[12] = tokenCount;
      jj_consume_token(-1);
      throw new ParseException();
    }
  }

  /**POWER_Expression : UnaryExpression {** UnaryExpression | BANG_NEGATE_Expression} */
  final public void POWER_Expression() throws ParseException {
  /*@bgen(jjtree) OperatorPOWER */
  NodeOpBin /*@bgen(jjtree)*/jjtn000 = new NodeOperatorPOWER(this, JJTOPERATORPOWER);
  // a ** b ** c yields one flat POWER node with three children and two tokens. a ** -b is accepted
  // because the right operand may take a prefix, and the NEGATE node becomes the second child.
  boolean /*@bgen(jjtree)*/jjtc000 = true;
  jjtree.openNodeScope(jjtn000);
    try {
      UnaryExpression();
      label_6:
      while (true) {
        switch ((nextTokenKind==-1)?nextKind():nextTokenKind) {
          // The right operand may start with BANG or MINUS and take a prefix, which the left
          // operand of this loop cannot.
          case POWER:
          jjtn000.addToken(jj_consume_token(POWER));
          switch ((nextTokenKind==-1)?nextKind():nextTokenKind) {
            case STRING_LITERAL:
            case FLOATING_POINT_LITERAL:
            case EXPONENT_LITERAL:
            case LBRACE:
            case VARIABLE:
            case LPAREN:
            case INTEGER_LITERAL:
            UnaryExpression();
            break;
            case BANG:
            case MINUS:
            BANG_NEGATE_Expression();
            break;
            default:
            choicePoints[14] = tokenCount;
            jj_consume_token(-1);
            throw new ParseException();
          }
          break;
          default:
          choicePoints[13] = tokenCount;
          break label_6;
        }
      }
    } catch (Throwable jjte000) {
          if (jjtc000) {
            jjtree.clearNodeScope(jjtn000);
            jjtc000 = false;
          } else {
            jjtree.popNode();
          }
          if (jjte000 instanceof RuntimeException) {
            {if (true) throw (RuntimeException)jjte000;}
          }
          if (jjte000 instanceof ParseException) {
            {if (true) throw (ParseException)jjte000;}
          }
          {if (true) throw (Error)jjte000;}
    } finally {
      if (jjtc000) {
        jjtree.closeNodeScope(jjtn000, jjtree.getNodeArity() > 1);
      }
    }
  }

  /**BANG_NEGATE_Expression : BANG_Expression | NEGATE_Expression*/
  final public void BANG_NEGATE_Expression() throws ParseException {
    // Dispatches on the prefix token alone and pushes no node itself.
    switch ((nextTokenKind==-1)?nextKind():nextTokenKind) {
      case MINUS:
      NEGATE_Expression();
      break;
      case BANG:
      BANG_Expression();
      break;
      default:
      choicePoints[15] = tokenCount;
      jj_consume_token(-1);
      throw new ParseException();
    }
  }

  /**BANG_Expression --  ! UnaryExpression | ! BANG_NEGATE_Expression*/
  final public void BANG_Expression() throws ParseException {
  /*@bgen(jjtree) OperatorBANG */
  NodeOpUnary /*@bgen(jjtree)*/jjtn000 = new NodeOperatorBANG(this, JJTOPERATORBANG);
  // Closed unconditionally, so every BANG token yields a node with exactly one child. Nested
  // prefixes such as !!x or !-x recurse through BANG_NEGATE_Expression and form a chain of
  // one-child nodes.
  boolean /*@bgen(jjtree)*/jjtc000 = true;
  jjtree.openNodeScope(jjtn000);
    try {
      jjtn000.setToken(jj_consume_token(BANG));
      switch ((nextTokenKind==-1)?nextKind():nextTokenKind) {
        case STRING_LITERAL:
        case FLOATING_POINT_LITERAL:
        case EXPONENT_LITERAL:
        case LBRACE:
        case VARIABLE:
        case LPAREN:
        case INTEGER_LITERAL:
        UnaryExpression();
        break;
        case BANG:
        case MINUS:
        BANG_NEGATE_Expression();
        break;
        default:
        choicePoints[16] = tokenCount;
        jj_consume_token(-1);
        throw new ParseException();
      }
    } catch (Throwable jjte000) {
          if (jjtc000) {
            jjtree.clearNodeScope(jjtn000);
            jjtc000 = false;
          } else {
            jjtree.popNode();
          }
          if (jjte000 instanceof RuntimeException) {
            {if (true) throw (RuntimeException)jjte000;}
          }
          if (jjte000 instanceof ParseException) {
            {if (true) throw (ParseException)jjte000;}
          }
          {if (true) throw (Error)jjte000;}
    } finally {
      if (jjtc000) {
        jjtree.closeNodeScope(jjtn000, true);
      }
    }
  }

  /**NEGATE_Expression --  - UnaryExpression | - BANG_NEGATE_Expression*/
  final public void NEGATE_Expression() throws ParseException {
  /*@bgen(jjtree) OperatorNEGATE */
  NodeOpUnary /*@bgen(jjtree)*/jjtn000 = new NodeOperatorNEGATE(this, JJTOPERATORNEGATE);
  // Like BANG_Expression, this always keeps its node. --x gives two nested NEGATE nodes around the
  // node for x, and the stored token is the MINUS that opened this level.
  boolean /*@bgen(jjtree)*/jjtc000 = true;
  jjtree.openNodeScope(jjtn000);
    try {
      jjtn000.setToken(jj_consume_token(MINUS));
      switch ((nextTokenKind==-1)?nextKind():nextTokenKind) {
        case STRING_LITERAL:
        case FLOATING_POINT_LITERAL:
        case EXPONENT_LITERAL:
        case LBRACE:
        case VARIABLE:
        case LPAREN:
        case INTEGER_LITERAL:
        UnaryExpression();
        break;
        case BANG:
        case MINUS:
        BANG_NEGATE_Expression();
        break;
        default:
        choicePoints[17] = tokenCount;
        jj_consume_token(-1);
        throw new ParseException();
      }
    } catch (Throwable jjte000) {
          if (jjtc000) {
            jjtree.clearNodeScope(jjtn000);
            jjtc000 = false;
          } else {
            jjtree.popNode();
          }
          if (jjte000 instanceof RuntimeException) {
            {if (true) throw (RuntimeException)jjte000;}
          }
          if (jjte000 instanceof ParseException) {
            {if (true) throw (ParseException)jjte000;}
          }
          {if (true) throw (Error)jjte000;}
    } finally {
      if (jjtc000) {
        jjtree.closeNodeScope(jjtn000, true);
      }
    }
  }

  /**UnaryExpression -- Constant |  Vector | Identifier |  ( Expression )*/
  final public void UnaryExpression() throws ParseException {
    // Parentheses produce no node and both paren tokens are discarded: (a + b) leaves just the
    // PLUS_MINUS node, so grouping shows only in the tree's shape. LBRACE at this point always
    // means a vector, since an offset LBRACE is taken inside VariableArg right after a name.
    switch ((nextTokenKind==-1)?nextKind():nextTokenKind) {
      case INTEGER_LITERAL:
      case FLOATING_POINT_LITERAL:
      case EXPONENT_LITERAL:
      case STRING_LITERAL:
      Constant();
      break;
      case LBRACE:
      Vector();
      break;
      case VARIABLE:
      Identifier();
      break;
      case LPAREN:
      jj_consume_token(LPAREN);
      Expression();
      jj_consume_token(RPAREN);
      break;
      default:
      choicePoints[18] = tokenCount;
      jj_consume_token(-1);
      throw new ParseException();
    }
  }

  /**Identifier -- VariableArg | Function */
  final public void Identifier() throws ParseException {
    // Uses two tokens of lookahead: VARIABLE followed by LPAREN is a call, and any other VARIABLE
    // start is a variable.
    if (isFunctionCallAhead(2)) {
      Function();
    } else {
      // The switch only re-checks for VARIABLE, so any other token fails with the expected set of
      // choice point 19.
      switch ((nextTokenKind==-1)?nextKind():nextTokenKind) {
        case VARIABLE:
        VariableArg();
        break;
        default:
        choicePoints[19] = tokenCount;
        jj_consume_token(-1);
        throw new ParseException();
      }
    }
  }

  /**VariableArg -- VariableIndentifier, optionally followed by OffsetArgs */
  final public void VariableArg() throws ParseException {
  /*@bgen(jjtree) OffSet */
  NodeOffSet /*@bgen(jjtree)*/jjtn000 = new NodeOffSet(this, JJTOFFSET);
  // x{1, 2} yields an OffSet node with three children, the variable node and two expressions, and
  // stores the LBRACE token. The same rule serves both assignment targets and variables inside
  // expressions.
  boolean /*@bgen(jjtree)*/jjtc000 = true;
  jjtree.openNodeScope(jjtn000);
    try {
      VariableIndentifier();
      // Offset arguments after LBRACE are optional. Without them, the arity rule leaves only the
      // variable node and no OffSet node.
      switch ((nextTokenKind==-1)?nextKind():nextTokenKind) {
        case LBRACE:
        jjtn000.setToken(jj_consume_token(LBRACE));
        OffsetArgs();
        jj_consume_token(RBRACE);
        break;
        default:
        choicePoints[20] = tokenCount;
        break;
      }
    } catch (Throwable jjte000) {
          if (jjtc000) {
            jjtree.clearNodeScope(jjtn000);
            jjtc000 = false;
          } else {
            jjtree.popNode();
          }
          if (jjte000 instanceof RuntimeException) {
            {if (true) throw (RuntimeException)jjte000;}
          }
          if (jjte000 instanceof ParseException) {
            {if (true) throw (ParseException)jjte000;}
          }
          {if (true) throw (Error)jjte000;}
    } finally {
      if (jjtc000) {
        jjtree.closeNodeScope(jjtn000, jjtree.getNodeArity() > 1);
      }
    }
  }

  /**OffsetArgs -- Expression { , Expression} */
  final public void OffsetArgs() throws ParseException {
    // Pushes no node, so each comma-separated expression becomes a further child of the enclosing
    // OffSet node. At least one expression is required, so x{} fails.
    Expression();
    label_7:
    while (true) {
      switch ((nextTokenKind==-1)?nextKind():nextTokenKind) {
        case COMMA:
        jj_consume_token(COMMA);
        Expression();
        break;
        default:
        choicePoints[21] = tokenCount;
        break label_7;
      }
    }
  }

  /**VariableIndentifier -- Variable | IndexedVariable */
  final public void VariableIndentifier() throws ParseException {
    // VARIABLE followed by LBRACKET selects the indexed form. It is tested first because both
    // forms start with VARIABLE.
    if (isIndexedVariableAhead(2)) {
      IndexedVariable();
    } else {
      switch ((nextTokenKind==-1)?nextKind():nextTokenKind) {
        case VARIABLE:
        Variable();
        break;
        default:
        choicePoints[22] = tokenCount;
        jj_consume_token(-1);
        throw new ParseException();
      }
    }
  }

  /**Variable --  <VARIABLE>*/
  final public void Variable() throws ParseException {
  /*@bgen(jjtree) Variable */
  NodeVariable /*@bgen(jjtree)*/jjtn000 = new NodeVariable(this, JJTVARIABLE);
  // Yields a leaf holding the VARIABLE token. The token is attached after the scope closes, and
  // the node has no children.
  boolean /*@bgen(jjtree)*/jjtc000 = true;
  jjtree.openNodeScope(jjtn000);
    try {
      Token t = jj_consume_token(VARIABLE);
      jjtree.closeNodeScope(jjtn000, true);
      jjtc000 = false;
      jjtn000.setToken(t);
    } finally {
      if (jjtc000) {
        jjtree.closeNodeScope(jjtn000, true);
      }
    }
  }

  /**IndexedVariable --  <VARIABLE> with a single index Expression */
  final public void IndexedVariable() throws ParseException {
  /*@bgen(jjtree) IndexedVariable */
  NodeVariable /*@bgen(jjtree)*/jjtn000 = new NodeIndexedVariable(this, JJTINDEXEDVARIABLE);
  boolean /*@bgen(jjtree)*/jjtc000 = true;
  jjtree.openNodeScope(jjtn000);
    try {
      // The name token is kept in t and attached after the index expression, so the node's token
      // is the name, not the closing RBRACKET token.
      Token t = jj_consume_token(VARIABLE);
      jj_consume_token(LBRACKET);
      Expression();
      jj_consume_token(RBRACKET);
      jjtree.closeNodeScope(jjtn000, true);
      jjtc000 = false;
      jjtn000.setToken(t);
    } catch (Throwable jjte000) {
          if (jjtc000) {
            jjtree.clearNodeScope(jjtn000);
            jjtc000 = false;
          } else {
            jjtree.popNode();
          }
          if (jjte000 instanceof RuntimeException) {
            {if (true) throw (RuntimeException)jjte000;}
          }
          if (jjte000 instanceof ParseException) {
            {if (true) throw (ParseException)jjte000;}
          }
          {if (true) throw (Error)jjte000;}
    } finally {
      if (jjtc000) {
        jjtree.closeNodeScope(jjtn000, true);
      }
    }
  }

  /**Function --  <VARIABLE> '(' ( ArgList )? ')' */
  final public void Function() throws ParseException {
  /*@bgen(jjtree) Function */
  NodeFunction /*@bgen(jjtree)*/jjtn000 = new NodeFunction(this, JJTFUNCTION);
  // Arguments from ArgList become the node's children in order; f() gives a Function node with no
  // children. As in IndexedVariable, the stored token is the name, attached after RPAREN.
  boolean /*@bgen(jjtree)*/jjtc000 = true;
  jjtree.openNodeScope(jjtn000);
    try {
      Token t = jj_consume_token(VARIABLE);
      jj_consume_token(LPAREN);
      // An empty argument list is allowed; the call goes straight to RPAREN when no expression
      // starts here. This case list must stay equal to the kinds an Expression can start with.
      switch ((nextTokenKind==-1)?nextKind():nextTokenKind) {
        case STRING_LITERAL:
        case FLOATING_POINT_LITERAL:
        case EXPONENT_LITERAL:
        case LBRACE:
        case VARIABLE:
        case LPAREN:
        case INTEGER_LITERAL:
        case MINUS:
        case BANG:
        ArgList();
        break;
        default:
        choicePoints[23] = tokenCount;
        break;
      }
      jj_consume_token(RPAREN);
      jjtree.closeNodeScope(jjtn000, true);
      jjtc000 = false;
      jjtn000.setToken(t);
    } catch (Throwable jjte000) {
          if (jjtc000) {
            jjtree.clearNodeScope(jjtn000);
            jjtc000 = false;
          } else {
            jjtree.popNode();
          }
          if (jjte000 instanceof RuntimeException) {
            {if (true) throw (RuntimeException)jjte000;}
          }
          if (jjte000 instanceof ParseException) {
            {if (true) throw (ParseException)jjte000;}
          }
          {if (true) throw (Error)jjte000;}
    } finally {
      if (jjtc000) {
        jjtree.closeNodeScope(jjtn000, true);
      }
    }
  }

  /**ArgList--Expression { , ArgList}*/
  final public void ArgList() throws ParseException {
    // Recursion takes the place of a loop. For f(a, b, c) three levels run, each pushing one
    // expression, and because ArgList makes no node, all three land directly under the Function
    // node. A trailing comma fails because the recursive call needs an Expression.
    Expression();
    switch ((nextTokenKind==-1)?nextKind():nextTokenKind) {
      case COMMA:
      jj_consume_token(COMMA);
      ArgList();
      break;
      default:
      choicePoints[24] = tokenCount;
      break;
    }
  }

  /**Constant --  one of the four constant token kinds */
  final public void Constant() throws ParseException {
  /*@bgen(jjtree) Constant */
  NodeConstant /*@bgen(jjtree)*/jjtn000 = new NodeConstant(this, JJTCONSTANT);
  boolean /*@bgen(jjtree)*/jjtc000 = true;
  jjtree.openNodeScope(jjtn000);
    try {
      Token t;
      // Accepts exactly one of the kinds INTEGER_LITERAL to STRING_LITERAL, and the node never has
      // children.
      switch ((nextTokenKind==-1)?nextKind():nextTokenKind) {
        case EXPONENT_LITERAL:
        t = jj_consume_token(EXPONENT_LITERAL);
        break;
        case FLOATING_POINT_LITERAL:
        t = jj_consume_token(FLOATING_POINT_LITERAL);
        break;
        case STRING_LITERAL:
        t = jj_consume_token(STRING_LITERAL);
        break;
        case INTEGER_LITERAL:
        t = jj_consume_token(INTEGER_LITERAL);
        break;
        default:
        choicePoints[25] = tokenCount;
        jj_consume_token(-1);
        throw new ParseException();
      }
      jjtree.closeNodeScope(jjtn000, true);
      jjtc000 = false;
      jjtn000.setToken(t);
    } finally {
      if (jjtc000) {
        jjtree.closeNodeScope(jjtn000, true);
      }
    }
  }

  /**Vector --  '[' expression ',' expression [',' expression] ']' */
  final public void Vector() throws ParseException {
  /*@bgen(jjtree) Vector */
  NodeVector /*@bgen(jjtree)*/jjtn000 = new NodeVector(this, JJTVECTOR);
  // Components become children, so {a, b} has two children and {a, b, c} has three. The stored
  // token is the opening LBRACE.
  boolean /*@bgen(jjtree)*/jjtc000 = true;
  jjtree.openNodeScope(jjtn000);
    try {
      // Takes two or three components only; after a third, anything but RBRACE fails.
      jjtn000.setToken(jj_consume_token(LBRACE));
      Expression();
      jj_consume_token(COMMA);
      Expression();
      switch ((nextTokenKind==-1)?nextKind():nextTokenKind) {
        case COMMA:
        jj_consume_token(COMMA);
        Expression();
        break;
        default:
        choicePoints[26] = tokenCount;
        break;
      }
      jj_consume_token(RBRACE);
    } catch (Throwable jjte000) {
          if (jjtc000) {
            jjtree.clearNodeScope(jjtn000);
            jjtc000 = false;
          } else {
            jjtree.popNode();
          }
          if (jjte000 instanceof RuntimeException) {
            {if (true) throw (RuntimeException)jjte000;}
          }
          if (jjte000 instanceof ParseException) {
            {if (true) throw (ParseException)jjte000;}
          }
          {if (true) throw (Error)jjte000;}
    } finally {
      if (jjtc000) {
        jjtree.closeNodeScope(jjtn000, true);
      }
    }
  }

  /**
   * Scans up to howFar tokens past the current one without consuming them. The scan methods return
   * true on a mismatch, hence the negation: for f ( both tokens match and the result is true,
   * while for f + the scan stops at the second token. pushLookahead then records the scan so error
   * reporting can replay it.
   */
  final private boolean isFunctionCallAhead(int howFar) {
    lookaheadLimit = howFar;
    lookaheadToken = scanToken = token;
    boolean retval = !scanFunctionCall();
    pushLookahead(0,howFar);
    return retval;
  }

  /**
   * Same as isFunctionCallAhead but with the bracket scan and record slot 1. Slot numbers must
   * match the switch in expandLookaheadSequences.
   */
  final private boolean isIndexedVariableAhead(int howFar) {
    lookaheadLimit = howFar;
    lookaheadToken = scanToken = token;
    boolean retval = !scanIndexedVariable();
    pushLookahead(1,howFar);
    return retval;
  }

  /**
   * Matches VARIABLE, then LPAREN. Each check returns true on mismatch, and a used-up budget at the
   * furthest token ends the scan as a match.
   */
  final private boolean scanIdentifierParen() {
    if (advanceLookahead(VARIABLE)) return true;
    if ((lookaheadLimit == 0) && (lookaheadToken == scanToken)) return false;
    if (advanceLookahead(LPAREN)) return true;
    if ((lookaheadLimit == 0) && (lookaheadToken == scanToken)) return false;
    return false;
  }

  /**
   * Same as scanIdentifierParen but with LBRACKET as the second token.
   */
  final private boolean scanIdentifierBracket() {
    if (advanceLookahead(VARIABLE)) return true;
    if ((lookaheadLimit == 0) && (lookaheadToken == scanToken)) return false;
    if (advanceLookahead(LBRACKET)) return true;
    if ((lookaheadLimit == 0) && (lookaheadToken == scanToken)) return false;
    return false;
  }

  /**
   * Returns whatever scanIdentifierBracket returned, since both branches after it give false.
   */
  final private boolean scanIndexedVariable() {
    if (scanIdentifierBracket()) return true;
    if ((lookaheadLimit == 0) && (lookaheadToken == scanToken)) return false;
    return false;
  }

  /**
   * Returns whatever scanIdentifierParen returned, with the same true-on-mismatch meaning used by
   * isFunctionCallAhead.
   */
  final private boolean scanFunctionCall() {
    if (scanIdentifierParen()) return true;
    if ((lookaheadLimit == 0) && (lookaheadToken == scanToken)) return false;
    return false;
  }

  /** Generated Token Manager. */
  public ParseTreeGeneratorTokenManager token_source;
  /**
   * Character source read by token_source; ReInit resets this object in place rather than
   * replacing it.
   */
  ASCII_CharStream charStream;

  /** Current token. */
  public Token token;
  /** Next token. */
  public Token jj_nt;
  /**
   * Cached kind of token.left, or -1 when not yet looked up. Every step that moves token resets it
   * to -1, so the ternary before each switch calls nextKind at most once per position.
   */
  private int nextTokenKind;
  /**
   * Current position of a speculative scan. scanToken is the furthest token that scan has reached,
   * and the two are equal only while the scan is at its frontier.
   */
  private Token lookaheadToken;
  private Token scanToken;
  /**
   * Number of tokens the current scan may still advance past its frontier; advanceLookahead lowers
   * it by one each time the frontier moves.
   */
  private int lookaheadLimit;
  /**
   * Chooses whether getToken counts from lookaheadToken or from token.
   */
  public boolean lookingAhead = false;
  private boolean semanticLookahead;
  /**
   * Count of tokens consumed since construction or ReInit. It is the position that choicePoints
   * entries and lookahead records are compared against.
   */
  private int tokenCount;
  /**
   * Entry k holds the tokenCount at which choice point k last took its default branch, or -1.
   * generateParseException uses the entries equal to the current tokenCount. The size 27 must
   * match both mask tables and the loops that reset and scan this array.
   */
  private final int[] choicePoints = new int[27];

  /** Construct an instance of this Parser from an InputStream. */
  public ParseTreeGenerator(java.io.InputStream stream) {
    // Line and column both start at 1. token is a fresh placeholder, so the first real token
    // becomes token.left. lookaheadCalls is already allocated here because field initializers run
    // before the constructor body, whatever their position in the class.
    charStream = new ASCII_CharStream(stream, 1, 1);
    token_source = new ParseTreeGeneratorTokenManager(charStream);
    token = new Token();
    nextTokenKind = -1;
    tokenCount = 0;
    for (int i = 0; i < 27; i++) choicePoints[i] = -1;
    for (int i = 0; i < lookaheadCalls.length; i++) lookaheadCalls[i] = new JJCalls();
  }

  /** Reinitialise an instance of this Parser from an InputStream. */
  public void ReInit(java.io.InputStream stream) {
    // Unlike the constructors, ReInit also clears jjtree, dropping any nodes an earlier parse left
    // on the stack, and it resets choice points and scan records so earlier positions cannot leak
    // into error lists.
    charStream.reInit(stream, 1, 1);
    token_source.reInit(charStream);
    token = new Token();
    nextTokenKind = -1;
    jjtree.clear();
    tokenCount = 0;
    for (int i = 0; i < 27; i++) choicePoints[i] = -1;
    for (int i = 0; i < lookaheadCalls.length; i++) lookaheadCalls[i] = new JJCalls();
  }

  /** Construct an instance of this Parser from a Reader. */
  public ParseTreeGenerator(java.io.Reader stream) {
    charStream = new ASCII_CharStream(stream, 1, 1);
    token_source = new ParseTreeGeneratorTokenManager(charStream);
    token = new Token();
    nextTokenKind = -1;
    tokenCount = 0;
    for (int i = 0; i < 27; i++) choicePoints[i] = -1;
    for (int i = 0; i < lookaheadCalls.length; i++) lookaheadCalls[i] = new JJCalls();
  }

  /** Reinitialise an instance of this Parser from a Reader. */
  public void ReInit(java.io.Reader stream) {
    charStream.reInit(stream, 1, 1);
    token_source.reInit(charStream);
    token = new Token();
    nextTokenKind = -1;
    jjtree.clear();
    tokenCount = 0;
    for (int i = 0; i < 27; i++) choicePoints[i] = -1;
    for (int i = 0; i < lookaheadCalls.length; i++) lookaheadCalls[i] = new JJCalls();
  }

  /** Construct an instance of this Parser from a TokenManager. */
  public ParseTreeGenerator(ParseTreeGeneratorTokenManager tm) {
    // Uses the given token manager as is; no character stream is created here.
    token_source = tm;
    token = new Token();
    nextTokenKind = -1;
    tokenCount = 0;
    for (int i = 0; i < 27; i++) choicePoints[i] = -1;
    for (int i = 0; i < lookaheadCalls.length; i++) lookaheadCalls[i] = new JJCalls();
  }

  /** Reinitialise an instance of this Parser from a TokenManager. */
  public void ReInit(ParseTreeGeneratorTokenManager tm) {
    token_source = tm;
    token = new Token();
    nextTokenKind = -1;
    jjtree.clear();
    tokenCount = 0;
    for (int i = 0; i < 27; i++) choicePoints[i] = -1;
    for (int i = 0; i < lookaheadCalls.length; i++) lookaheadCalls[i] = new JJCalls();
  }

  /** Advance to the next token; consume 'expectedKind'. */
  private final Token jj_consume_token(int expectedKind) throws ParseException {
    // Because tokens form a chain through left, tokens already fetched by a lookahead scan are
    // reused instead of read again. On a match tokenCount grows, and each time cacheCounter passes
    // 100 the saved first tokens of records that end before tokenCount are dropped, while records
    // still ahead keep theirs for replay.
    Token tok = token;
    if (tok.left != null) token = token.left;
    else token = token.left = token_source.getNextToken();
    nextTokenKind = -1;
    if (token.kind == expectedKind) {
      tokenCount++;
      if (++cacheCounter > 100) {
        cacheCounter = 0;
        for (int i = 0; i < lookaheadCalls.length; i++) {
          for (JJCalls rs = lookaheadCalls[i]; rs != null; rs = rs.next) {
            if (rs.startPosition < tokenCount) rs.firstToken = null;
          }
        }
      }
      return token;
    }
    // On a mismatch token goes back to the last matched token, and the fetched token stays linked
    // as its left. The requested kind is saved for generateParseException.
    token = tok;
    expectedTokenKind = expectedKind;
    throw generateParseException();
  }

  /** Used internally by arbitrary lookahead routines. */
  private final boolean advanceLookahead(int expectedKind) {
    // Only a step at the frontier costs budget and may fetch a new token; a step behind the
    // frontier follows the existing chain. While rescanning, the distance from token to the
    // scanned token, 1 for the token right after token, becomes the position of expectedKind, and
    // tokens not reachable from token are not recorded. Returns true on a mismatch.
    if (lookaheadToken == scanToken) {
      lookaheadLimit--;
      if (lookaheadToken.left == null)
        lookaheadToken = scanToken = lookaheadToken.left = token_source.getNextToken();
      else
        lookaheadToken = scanToken = lookaheadToken.left;
    }
    else lookaheadToken = lookaheadToken.left;
    if (rescanning) {
      int i = 0; Token tok = token;
      while ((tok != null) && (tok != lookaheadToken)) {
        i++; tok = tok.left;
      }
      if (tok != null) {
        recordExpectedSequence(expectedKind, i);
      }
    }
    return lookaheadToken.kind != expectedKind;
  }

  /** Returns the next Token. */
  public final Token getNextToken() {
    // Advances without any kind check, but still counts the token and clears the cached kind as
    // jj_consume_token does.
    if (token.left != null) token = token.left;
    else token = token.left = token_source.getNextToken();
    nextTokenKind = -1;
    ++tokenCount;
    return token;
  }

  /** Returns the token index positions ahead. */
  public final Token getToken(int index) {
    // Index 0 gives the starting token itself and 1 the one after it, fetching as needed. The
    // chain grows, but token does not move.
    Token t = lookingAhead ? lookaheadToken : token;
    for (int i = 0; i < index; i++) {
      if (t.left != null) t = t.left;
      else t = t.left = token_source.getNextToken();
    }
    return t;
  }

  /**
   * Peeks at the token after token, fetching and linking it if needed, and caches its kind in
   * nextTokenKind; nothing is consumed.
   */
  private final int nextKind() {
    if ((jj_nt = token.left) == null)
      return nextTokenKind = (token.left = token_source.getNextToken()).kind;
    else
      return nextTokenKind = jj_nt.kind;
  }

  // Records the expected token kind at the given position of the current sequence.
  private void recordExpectedSequence(int kind, int position) {
    // A position one past the current length extends the buffer. Any other position first saves
    // the buffered sequence to expectedSequences unless an equal one is already there, then cuts
    // the buffer back to position with kind last. Example: positions 1 then 2 build [VARIABLE,
    // LPAREN], and a later position 1 saves that pair and restarts from one kind. Position 0 only
    // saves, and positions of 100 or more are ignored to fit the buffer.
    if (position >= 100) return;
    int i;
    if (position == sequenceLength + 1) {
      currentSequenceBuffer[sequenceLength++] = kind;
      return;
    }
    if (sequenceLength != 0) {
      currentSequence = new int[sequenceLength];
      for (i = 0; i < sequenceLength; i++) {
        currentSequence[i] = currentSequenceBuffer[i];
      }
      boolean found_p = false;
      for (Enumeration e = expectedSequences.elements(); e.hasMoreElements();) {
        int[] oldSequence = (int[])e.nextElement();
        if (oldSequence.length == currentSequence.length) {
          found_p = true;
          for (i = 0; i < currentSequence.length; i++) {
            if (oldSequence[i] != currentSequence[i]) {
              found_p = false;
              break;
            }
          }
          if (found_p) break;
        }
      }
      if (!found_p)
        expectedSequences.addElement(currentSequence);
      if (position != 0) {
        sequenceLength = position;
        currentSequenceBuffer[sequenceLength-1] = kind;
      }
    }
  }

  private int[] currentSequence;
  private int expectedTokenKind = -1;
  private int[] currentSequenceBuffer = new int[100];
  private int sequenceLength;
  private Vector expectedSequences = new Vector();
  /**
   * One entry per choice point, indexed like choicePoints. Bit j of an entry here marks token kind
   * j as a possible start at that point, and bit j of the matching firstSetMasksHigh entry marks
   * kind j + 32.
   */
  private final int[] firstSetMasks = {
128,0,8388608,4194304,-1879048192,-1879048192,1660944384,1660944384,0,0,0,0,67113088,0,67113088,67108864,67113088,67113088,4224,128,4096,0,128,67113088,0,0,0
  };
  private final int[] firstSetMasksHigh = {
0,64,0,0,0,0,0,0,3,3,52,52,7938,8,7938,2,7938,7938,7936,0,0,16384,0,7938,16384,3840,16384
  };

  /** Generate ParseException. */
  public final ParseException generateParseException() {
    // Gathers every token kind that could have come next: the kind a failed consume asked for,
    // plus the start sets of all choice points whose recorded position equals tokenCount, which
    // are the points that looked at the offending token and fell through. Each kind becomes a
    // one-kind sequence, and longer sequences come from replaying lookahead scans. The array of 47
    // flags must cover every kind index the masks can set.
    expectedSequences.removeAllElements();
    boolean[] expecteds = new boolean[47];
    for (int i = 0; i < 47; i++) {
      expecteds[i] = false;
    }
    if (expectedTokenKind >= 0) {
      expecteds[expectedTokenKind] = true;
      // Resetting it keeps a later exception from reporting a stale kind.
      expectedTokenKind = -1;
    }
    for (int i = 0; i < 27; i++) {
      if (choicePoints[i] == tokenCount) {
        for (int j = 0; j < 32; j++) {
          if ((firstSetMasks[i] & (1 << j)) != 0) {
            expecteds[j] = true;
          }
          if ((firstSetMasksHigh[i] & (1 << j)) != 0) {
            expecteds[j + 32] = true;
          }
        }
      }
    }
    for (int i = 0; i < 47; i++) {
      if (expecteds[i]) {
        currentSequence = new int[1];
        currentSequence[0] = i;
        expectedSequences.addElement(currentSequence);
      }
    }
    // sequenceLength is reset so replayed scans start with an empty buffer. The final call with
    // position 0 then saves whatever sequence the replay left there.
    sequenceLength = 0;
    expandLookaheadSequences();
    recordExpectedSequence(0, 0);
    int[][] exptokseq = new int[expectedSequences.size()][];
    for (int i = 0; i < expectedSequences.size(); i++) {
      exptokseq[i] = (int[])expectedSequences.elementAt(i);
    }
    // token is the last matched token here, because a failed consume restores it.
    return new ParseException(token, exptokseq, tokenImage);
  }

  /**
   * Both tracing switches are empty, so calling them changes nothing.
   */
  final public void enable_tracing() {}

  final public void disable_tracing() {}

  private final void expandLookaheadSequences() {
    // Replays every recorded scan that reached beyond tokenCount, from its saved first token and
    // with its original budget, while rescanning makes advanceLookahead record each expected kind.
    // Records at or before tokenCount ended before the offending token and are skipped. These are
    // the records whose firstToken the consume step never drops.
    rescanning = true;
    for (int i = 0; i < 2; i++) {
      JJCalls rs = lookaheadCalls[i];
      do {
        if (rs.startPosition > tokenCount) {
          lookaheadLimit = rs.expectedKind;
          lookaheadToken = scanToken = rs.firstToken;
          switch(i) {
            case 0: scanFunctionCall(); break;
            case 1: scanIndexedVariable(); break;
          }
        }
        rs = rs.next;
      } while (rs != null);
    }
    rescanning = false;
  }

  private final void pushLookahead(int n, int expectedKind) {
    // Reuses the first record in slot n that is no longer ahead of tokenCount, or appends a new
    // one when all are. The stored position is the index of the furthest token examined: with
    // tokenCount 5 and a budget of 2, two matches leave lookaheadLimit 0 and give 7, and a
    // first-token mismatch leaves 1 and gives 6. The parameter named expectedKind carries the
    // budget, which the replay reads back as lookaheadLimit.
    JJCalls rs = lookaheadCalls[n];
    while (rs.startPosition > tokenCount) {
      if (rs.next == null) {
        rs = rs.next = new JJCalls();
        break;
      }
      rs = rs.next;
    }
    rs.startPosition = tokenCount + expectedKind - lookaheadLimit;
    rs.firstToken = token;
    rs.expectedKind = expectedKind;
  }

  /**
   * One linked list of scan records per lookahead: index 0 holds function-call scans and index 1
   * holds indexed-variable scans.
   */
  private final JJCalls[] lookaheadCalls = new JJCalls[2];
  /**
   * True only inside expandLookaheadSequences; it switches advanceLookahead into recording mode.
   */
  private boolean rescanning = false;
  /**
   * Counts matched consumes toward the next dropping of saved first tokens in jj_consume_token.
   */
  private int cacheCounter = 0;
  /**
   * One recorded scan: startPosition is the furthest token index it reached, firstToken is the
   * token it started from, and the first token it examined is that token's left. expectedKind is
   * its token budget, and next links the following record of the same slot.
   */
  static final class JJCalls {
    int startPosition;
    Token firstToken;
    int expectedKind;
    JJCalls next;
  }

}
